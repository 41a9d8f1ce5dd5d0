/*
 * Declares the Retrofit requests for events: two paged list queries on the same events path and
 * one fetch of a single event by id, each returned as an unexecuted Call that the caller must
 * execute or enqueue.
 */
package com.mitanix.component_event.data.api

import com.mitanix.component_event.data.json.response.GetEventItemResponseJson
import com.mitanix.component_event.data.json.response.GetEventListResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    @GET("events")
    fun getList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?,
        @Query("filter") filter: String?,
        @Query("date_from") dateFrom: String?,
        @Query("date_to") dateTo: String?
    ): Call<GetEventListResponseJson>

    /**
     * Unlike getList, limit is required here. The null defaults let callers omit the optional
     * filters, because Retrofit leaves out any query whose value is null.
     */
    @GET("events")
    fun getDashboardList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("filter") filter: String? = null,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("order_by[by_internal]") orderBy: String? = null
    ) : Call<GetEventListResponseJson>

    @GET("events/{eventId}")
    fun getEntity(
        @Path("eventId") eventId: Long
    ) : Call<GetEventItemResponseJson>
}
