/*
 * Sends a trip request from a source floor to a destination floor through ElevatorApi, which Koin
 * resolves lazily on first use. Each of callApi's three callbacks logs analytics keyed by the
 * destination id, then hands a matching Result to the optional listener.
 */
package com.mitanix.component_elevators.domain.usecase

import com.mitanix.baseapp.data.extension.ApiError
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_elevators.data.api.ElevatorApi
import com.mitanix.component_elevators.data.json.request.CallElevatorDestinationRequestJson
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import org.koin.core.component.inject

class CallElevatorUseCase : BaseSwpSingleUseCase<CallElevatorUseCase.Input, CallElevatorUseCase.Result>() {

    private val elevatorApi : ElevatorApi by inject()

    override val action3: String? = null
    override val eventName: String? = null
    override val context: String? = null

    /**
     * When onResult is null, the request and the analytics still run, but no Result is delivered.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input: Input, onResult: ((Result) -> Unit)? ->
        val callElevatorDestinationRequestJson = CallElevatorDestinationRequestJson(
            source_floor = input.sourceFloor.id,
            destination_floor = input.destinationFloor.id

        )
        elevatorApi.callDestination(callElevatorDestinationRequestJson).callApi(
            success = {
                sendAnalytics(
                    actionResultType = ActionResultType.SUCCESS,
                    id = input.destinationFloor.id.toString()

                )
                onResult?.invoke(Result.Success())
            },
            error = {
                sendAnalytics(
                    actionResultType = ActionResultType.ERROR_NETWORK,
                    id = input.destinationFloor.id.toString()

                )
                onResult?.invoke(Result.Error(it))
            },
            failure = {
                sendAnalytics(
                    actionResultType = ActionResultType.ERROR_NETWORK,
                    id = input.destinationFloor.id.toString()

                )
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

    /**
     * Only each floor's id goes into the request.
     */
    data class Input(
        val sourceFloor: ElevatorFloor,
        val destinationFloor: ElevatorFloor
                    )

    /**
     * Error carries callApi's ApiError and ConnectionFailed comes from its failure callback. Both
     * log ERROR_NETWORK, so analytics cannot tell them apart, but the listener can.
     */
    sealed class Result{
        /**
         * The always-null Void? field exists only because a data class needs at least one
         * constructor property.
         */
        data class Success (val nothing: Void? = null) : Result()
        data class Error(val apiError: ApiError) : Result()
        data class ConnectionFailed(val nothing: Void? = null):Result()
    }


}
