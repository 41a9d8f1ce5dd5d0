package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Only id is required; uuid, url and thumbnail_pattern default to null when absent.
 */
@Keep
@JsonClass(generateAdapter = true)
data class DocumentFileJson(
        val id: Long,
        val uuid: String? = null,
        val url: String? = null,
        val thumbnail_pattern: String? = null
)
