/*
 * Declares the Retrofit endpoint that posts a source and destination floor pair as JSON and
 * returns an unexecuted Call for the empty response body.
 */
package com.mitanix.component_elevators.data.api

import com.mitanix.component_elevators.data.json.request.CallElevatorDestinationRequestJson
import com.mitanix.component_elevators.data.json.response.CallElevatorDestinationResponseJson

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.POST

interface ElevatorApi {

    @POST("elevators/call-destination")
    fun callDestination(@Body request: CallElevatorDestinationRequestJson): Call<CallElevatorDestinationResponseJson>
}
