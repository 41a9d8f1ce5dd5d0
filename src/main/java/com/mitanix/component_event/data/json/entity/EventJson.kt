/*
 * Holds one event as parsed from JSON, with property names matching the JSON keys. Only id is
 * required, and images, author and source default to null when absent, which the generated adapter
 * must honour.
 */
package com.mitanix.component_event.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EventJson(
    val id: Long,
    val name: String?,
    val description: String?,
    val date_from: String?,
    val date_to: String?,
    val date_humanized: String?,
    val phone: String?,
    val email: String?,
    val url: String?,
    val place_name: String?,
    val address: AddressJson?,
    val gps: GpsJson?,
    val images:List<ImageJson>? = null,
    val author: AuthorJson? = null,
    val source: String? = null
)
