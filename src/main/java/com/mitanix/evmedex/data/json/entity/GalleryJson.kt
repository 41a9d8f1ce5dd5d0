/*
 * Holds one gallery entry read from JSON: a required id plus an optional title, type, rank and
 * image file.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GalleryJson(
    val id: Long,
    val title: String?,
    val type: String?,
    val rank: Int?,
    val file: ImageJson?
) {

}
