/*
 * Wraps a single MetricsDetailItemJson under the JSON key "metric". Keep stops code shrinkers from
 * removing or renaming the class.
 */
package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetMetricsDetailResponseJson(
    val metric: MetricsDetailItemJson
)
