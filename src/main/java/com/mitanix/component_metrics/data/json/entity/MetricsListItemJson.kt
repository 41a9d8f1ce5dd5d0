/*
 * Holds one list record read from JSON. id is required and the five text fields may be null.
 */
package com.mitanix.component_metrics.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MetricsListItemJson(
    val id: Long,
    val name: String?,
    val value: String?,
    val status: String?,
    val description: String?,
    val type: String?
)
