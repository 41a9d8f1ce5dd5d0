/*
 * Holds a location type as a required id and a required non-null name.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocationTypeJson (
    val id: Int,
    val name: String
)
