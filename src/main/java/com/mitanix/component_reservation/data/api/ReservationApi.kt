/*
 * Declares the HTTP calls for reservation products, their time frames and the current user's
 * reservations. Each method returns a Retrofit Call, so nothing is sent until the caller executes
 * or enqueues it. Each body is parsed into its matching response JSON type.
 */
package com.mitanix.component_reservation.data.api

import com.mitanix.component_reservation.data.json.response.CreateReservationResponseJson
import com.mitanix.component_reservation.data.json.response.GetMyReservationListResponseJson
import com.mitanix.component_reservation.data.json.response.GetMyReservationResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationFramesResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationProductListResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationResponseJson
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ReservationApi {

    /**
     * Paging starts at offset 0 with 20 items unless the caller passes other values. Retrofit
     * leaves null query values out of the URL, so dashboard is sent only when set.
     */
    @GET("reservations/products")
    abstract fun getReservationProductList(
        @Query("offset") offset: Int? = 0,   //创建就是从0 开始
        @Query("limit") limit: Int? = 20, //这是有默认值的
        @Query("dashboard") dashboard: Boolean? = null
    ): Call<GetReservationProductListResponseJson?>

    /**
     * Get the product data for a specific reservation product
     *
     * GET /reservations/products/{productId}
     */
    @GET("reservations/products/{productId}")
    abstract fun getProductDetail(
        @Path("productId") id: Long
    ): Call<GetReservationResponseJson?>

    @GET("reservations/products/{productId}/frames")
    abstract fun getReservationFramesForDate(
        @Path("productId") id: Long,
        @Query("date") date: String,
        @Query("limit") limit: Int
    ): Call<GetReservationFramesResponseJson?>

    /**
     * The caller builds the request body, including its media type; editReservation takes the same
     * kind of body and returns the same response type.
     */
    @POST("reservations")
    abstract fun createReservation(@Body body: RequestBody): Call<CreateReservationResponseJson?>

    /**
     * Unlike the product list, offset has no default here, and a null limit is left out of the
     * query.
     */
    @GET("users/me/reservations")
    abstract fun getMyReservationList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?
    ): Call<GetMyReservationListResponseJson?>

    @GET("reservations/{reservationId}")
    abstract fun getMyReservationDetail(
        @Path("reservationId") reservationId: Long
    ): Call<GetMyReservationResponseJson?>

    @PUT("reservations/{reservationId}")
    abstract fun editReservation(
        @Path("reservationId") reservationId: Long,
        @Body body: RequestBody
    ): Call<CreateReservationResponseJson?>

    /**
     * The response body is typed Void, so only the HTTP status tells whether it succeeded.
     */
    @DELETE("reservations/{reservationId}")
    abstract fun deleteReservation(
        @Path("reservationId") reservationId: Long
    ): Call<Void?>
}
