/*
 * Declares the marketplace calls: fetching a stream page filtered to market items, reading one
 * item, and creating, editing, ending and deleting an item by id. Create and edit use separate
 * request types, and each write returns its own response type, except delete, whose body is left
 * untyped.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.EditForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.MarkMarketAsEndedResponseJson

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import retrofit2.http.PUT

interface MarketApi {

    /**
     * Same stream endpoint as the other forum APIs, narrowed by a default filter_type of
     * forum_market.
     */
    @GET("stream")
    fun getList(
        @Query(value = "offset") offset: Int = 0,
        @Query(value = "limit") limit: Int = 20,
        @Query(value = "filter_type") filterType: String? = "forum_market",
    ): Call<GetStreamListResponseJson>

    @GET("forum_markets/{id}")
    fun getEntity(
        @Path("id") id: Long,
    ): Call<GetForumItemResponseJson>

    @POST("forum_markets")
    fun create(
        @Body body: CreateForumItemRequestJson,
    ): Call<CreateForumMarketResponseJson>

    /**
     * Edits go through the PUT annotation rather than POST, unlike create.
     */
    @PUT("forum_markets/{id}")
    fun edit(
        @Path("id") id: Long,
        @Body body: EditForumMarketRequestJson,
    ): Call<EditForumMarketResponseJson>

    /**
     * Ending is its own POST action on the item, separate from deletion.
     */
    @POST("forum_markets/{id}/end")
    fun end(
        @Path("id") id: Long,
    ): Call<MarkMarketAsEndedResponseJson>

    /**
     * The response is typed Any, so no particular body shape is expected.
     */
    @DELETE("forum_markets/{id}")
    fun delete(
        @Path("id") id: Long,
    ): Call<Any>

}
