/*
 * Declares read-only news calls: a stream page filtered to news by default, and one news item
 * fetched by id, parsed into the same item response type the other forum APIs use.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsApi {

    @GET("stream")
    fun getList(
        @Query(value = "offset") offset: Int = 0,
        @Query(value = "limit") limit: Int = 20,
        @Query(value = "filter_type") filterType: String? = "news",
    ): Call<GetStreamListResponseJson>

    @GET("news/{newsId}")
    fun getEntity(
        @Path(value = "newsId") newsId: Long,
    ): Call<GetForumItemResponseJson>

}
