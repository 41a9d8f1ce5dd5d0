/*
 * Holds one place as parsed from JSON, with snake_case property names that match the JSON keys.
 * id, name, gps and icon are non-null and required, and every other property may be null.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PlaceJson(
    val id: Long,
    val name: String,
    val content: String?,
    val annotation: String?,
    val phone: String?,
    val email: String?,
    val url: String?,
    val address: AddressJson?,
    val gps: GpsJson,
    val places_categories: List<PlaceCategoryJson>?,
    val is_open: Boolean?,
    val icon: String,
    val distance: String?,
    val enabled: Boolean?,
    val facebook: String?,
    val retailer: Boolean?,
    val images: List<ImageJson>?,
)
