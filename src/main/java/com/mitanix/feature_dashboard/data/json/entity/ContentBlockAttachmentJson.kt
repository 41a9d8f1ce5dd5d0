/*
 * Holds one content block attachment as read from JSON; id is the only required field.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ContentBlockAttachmentJson(
    val id: Long,
    val file_name: String?,
    val rank: Int?,
    val uuid: String?,
    val url: String?,
    val thumbnail_pattern: String?
)
