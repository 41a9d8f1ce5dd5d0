/*
 * Moshi model of one guide: only id is required, and cover_image and attachments reuse the image
 * and attachment models under their JSON key names.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GuideJson(
    val id: Long,
    val name: String?,
    val type: String?,
    val company: String?,
    val subtitle: String?,
    val text: String?,
    val cover_image: ImageJson?,
    val attachments: List<GuideAttachmentJson>?
)
