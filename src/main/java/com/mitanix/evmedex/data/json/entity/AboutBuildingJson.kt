/*
 * Holds the nullable building fields, including a gallery list, for one JSON object. Keys absent
 * from the input stay null.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutBuildingJson(
    val name: String?,
    val address: String?,
    val gallery: List<ImageJson>?,
    val description: String?
)
