/*
 * Declares the comment calls for a forum item, with the caller naming the forum kind through the
 * forumType path segment: listing comments page by page, posting a new one, or marking the item's
 * comments as read. Each method only builds a Retrofit Call, and nothing is sent until that Call
 * is executed or enqueued.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumCommentResponseJson
import com.mitanix.component_forum.data.json.response.GetForumCommentListResponseJson

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ForumCommentApi {

    @POST(value = "{forumType}/{postId}/comments")
    fun createForumComment(
        @Path(value = "forumType") forumType: String,
        @Path(value = "postId") postId: Long,
        @Body body: CreateForumCommentRequestJson,
    ): Call<CreateForumCommentResponseJson>

    /**
     * Newest first by default; passing null for orderBy drops the ordering parameter from the
     * query.
     */
    @GET(value = "{forumType}/{id}/comments")
    fun getForumCommentList(
        @Path(value = "forumType") forumType: String,
        @Path(value = "id") postId: Long,
        @Query(value = "offset") offset: Int = 0,
        @Query(value = "limit") limit: Int = 10,
        @Query(value = "order_by[cms_created]") orderBy: String? = "DESC",
    ): Call<GetForumCommentListResponseJson>

    @POST(value = "{forumType}/{forumItemId}/read")
    fun markForumCommentsAsRead(
        @Path(value = "forumType") forumType: String,
        @Path(value = "forumItemId") forumItemId: Long,
    ): Call<Any>

}
