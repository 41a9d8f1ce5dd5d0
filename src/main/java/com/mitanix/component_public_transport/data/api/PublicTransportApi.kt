/*
 * Declares a Retrofit GET on the transports endpoint that sends limit as a query parameter and
 * returns a Call for the response JSON.
 */
package com.mitanix.component_public_transport.data.api

import com.mitanix.component_public_transport.data.json.response.GetPublicTransportResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PublicTransportApi {
    @GET("transports")
    fun getPublicTransports(@Query("limit") limit: Int): Call<GetPublicTransportResponseJson>
}
