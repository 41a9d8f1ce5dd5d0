/*
 * Declares the offer calls: a stream page filtered to offers, one offer by id, and redeeming an
 * offer.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.RedeemSpecialOfferResponseJson

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SpecialOfferApi {

    /**
     * Defaults to offer stream items, 20 from offset 0.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("filter_type") filterType: String? = "offer",
    ): Call<GetStreamListResponseJson>

    @GET("offers/{id}")
    fun getEntity(
        @Path("id") id: Long,
    ): Call<GetForumItemResponseJson>

    /**
     * Redeeming is a POST with no body; the offer id in the path is the only input.
     */
    @POST("offers/{id}/use")
    fun redeem(
        @Path("id") id: Long,
    ): Call<RedeemSpecialOfferResponseJson>
}
