/*
 * Holds one location node whose children are more locations, forming a tree; all fields default to
 * null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocationJson (
    val id: Long? = null,
    val name: String? = null,
    val children: List<LocationJson>? = null
)
