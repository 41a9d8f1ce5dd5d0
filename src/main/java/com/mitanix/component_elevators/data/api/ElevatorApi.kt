package com.mitanix.component_elevators.data.api

import com.mitanix.component_elevators.data.json.request.CallElevatorDestinationRequestJson
import com.mitanix.component_elevators.data.json.response.CallElevatorDestinationResponseJson

import retrofit2.Call

import ro.HttpBody
import ro.HttpPost

interface ElevatorApi {

    /**
     * Posts the request body as JSON and parses the reply into an empty response type, so only
     * success or failure carries meaning.
     */
    @HttpPost("elevators/call-destination")
    fun callDestination(@HttpBody request: CallElevatorDestinationRequestJson): Call<CallElevatorDestinationResponseJson>
}
