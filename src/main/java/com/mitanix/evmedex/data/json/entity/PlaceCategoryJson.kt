/*
 * Moshi model of a place category: id and name are required, and description is optional.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PlaceCategoryJson(
    val id: Long,
    val name: String,
    val description: String?
)
