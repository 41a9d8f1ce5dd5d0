/*
 * Declares the unfiltered stream request; Retrofit leaves out filter_type when it is null, so by
 * default no type filter is sent and 20 items from offset 0 are asked for.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.Query

interface ForumAllApi {

    @GET("stream")
    fun getList(
        @Query(value = "offset") offset: Int = 0,
        @Query(value = "limit") limit: Int = 20,
        @Query(value = "filter_type") filterType: String? = null,
    ): Call<GetStreamListResponseJson>

}
