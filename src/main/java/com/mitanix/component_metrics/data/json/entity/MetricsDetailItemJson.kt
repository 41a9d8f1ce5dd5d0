/*
 * Holds one detail record read from JSON. Only id is required, and every text, link and gallery
 * field may be null or absent.
 */
package com.mitanix.component_metrics.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MetricsDetailItemJson(
    val id: Long,
    val name: String?,
    val overline: String?,
    val underline: String?,

    val text: String?,
    val gallery: List<ImageJson>?,
    val url: String?,
    val app_store: String?,
    val google_play: String?,
)
