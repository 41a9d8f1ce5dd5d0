/*
 * Retrofit endpoints for listing metrics and fetching one metric's detail; each returns an
 * unexecuted Call.
 */
package com.mitanix.component_metrics.data.api

import com.mitanix.component_metrics.data.json.response.GetMetricsDetailResponseJson
import com.mitanix.component_metrics.data.json.response.GetMetricsListResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface MetricsApi {
    @GET("metrics")
    fun getMetricsList(): Call<GetMetricsListResponseJson>

    /**
     * The id fills the path segment, e.g. 42 requests metrics/42.
     */
    @GET("metrics/{metricsId}")
    fun getMetricsDetail(@Path("metricsId") id: Long): Call<GetMetricsDetailResponseJson>
}
