/*
 * Declares the Retrofit endpoints for the dashboard feature. Each method returns a Call that has
 * not run yet, so the caller must execute or enqueue it to get the parsed response body.
 */
package com.mitanix.feature_dashboard.data.api

import com.mitanix.feature_dashboard.data.json.response.GetContentBlockListResponseJson
import com.mitanix.feature_dashboard.data.json.response.GetContentBlockResponseJson
import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DashboardApi {
    /**
     * If type is null, Retrofit leaves the query parameter out of the URL.
     */
    @GET("dashboard")
    fun getDashboard(@Query("type") type: String?): Call<GetDashboardResponseJson>

    /**
     * With the defaults, the request sends offset=0 and no limit parameter, because Retrofit
     * leaves out null query values.
     */
    @GET("content-blocks")
    fun getContentBlocksList(@Query("offset") offset: Int? = 0, @Query("limit") limit: Int? = null)
            : Call<GetContentBlockListResponseJson>

    @GET("content-blocks/{contentBlockId}")
    fun getContentBlockDetail(@Path("contentBlockId") id: Long): Call<GetContentBlockResponseJson>
}
