/*
 * Declares the forum post calls: a stream page filtered to posts, one post by id, and creating,
 * editing and deleting a post. Creation shares its request type with market items, while edits
 * have post-specific request and response types.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumPostResponseJson
import com.mitanix.component_forum.data.json.response.EditForumPostResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import retrofit2.http.PUT

interface PostApi {

    /**
     * Offset and limit page through the stream; by default the first 20 posts are requested.
     */
    @GET("stream")
    fun getList(
        @Query(value = "offset") offset: Int = 0,
        @Query(value = "limit") limit: Int = 20,
        @Query(value = "filter_type") filterType: String? = "forum_post",
    ): Call<GetStreamListResponseJson>

    @GET("forum_posts/{postId}")
    fun getEntity(
        @Path(value = "postId") postId: Long,
    ): Call<GetForumItemResponseJson>

    /**
     * Same request body type as MarketApi.create, answered with a post-specific response.
     */
    @POST("forum_posts")
    fun create(
        @Body body: CreateForumItemRequestJson,
    ): Call<CreateForumPostResponseJson>

    /**
     * Edits use the PUT annotation and their own request and response types.
     */
    @PUT("forum_posts/{id}")
    fun edit(
        @Path("id") id: Long,
        @Body body: EditForumPostRequestJson,
    ): Call<EditForumPostResponseJson>

    /**
     * Deletion returns Call<Any>, so no typed body is expected.
     */
    @DELETE("forum_posts/{id}")
    fun delete(
        @Path("id") id: Long,
    ): Call<Any>

}
