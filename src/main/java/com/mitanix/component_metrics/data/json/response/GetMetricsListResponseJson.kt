/*
 * Holds the list response: one "metrics" array whose elements are MetricsListItemJson. Keep
 * protects the class from shrinking.
 */
package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetMetricsListResponseJson(
    val metrics: List<MetricsListItemJson>
)
