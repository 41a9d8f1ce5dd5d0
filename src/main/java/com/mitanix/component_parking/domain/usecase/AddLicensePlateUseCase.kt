/*
 * Adds a license plate through the parking API and reports the outcome to an optional callback,
 * logging an analytics result each time. The action builds a request from Input, calls
 * addLicensePlate and maps callApi's success, error and failure branches to Success, Error and
 * ConnectionFailed.
 */
package com.mitanix.component_parking.domain.usecase

import com.mitanix.baseapp.data.extension.ApiError
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_parking.data.api.ParkingApi
import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import com.mitanix.component_parking.data.json.request.LicensePlateRequestJson
import org.koin.core.component.inject

class AddLicensePlateUseCase : BaseSwpSingleUseCase<AddLicensePlateUseCase.Input, AddLicensePlateUseCase.Result>() {

    data class Input(
        var licensePlate: String,
        var default: Boolean? = true
    )

    sealed class Result {
        /**
         * Holds the response body's license_plate, or null when the body is absent.
         */
        data class Success(val inviteRequest: LicensePlateJson?) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val apiError: ApiError) : Result()
    }

    /**
     * Getters read screenName and tapEvent at call time, so their later declaration order does not
     * matter.
     */
    override val eventName: String? get() = screenName
    override val action3: String? get() = tapEvent

    private val screenName = "ContentParking"
    private var tapEvent = "AddLicensePlateTap"

    private val parkingApi: ParkingApi by inject()

    /**
     * A null onResult drops the Result, but analytics are still sent; API errors and connection
     * failures both log ERROR_NETWORK.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { params: Input, onResult: ((Result) -> Unit)? ->
        val json = LicensePlateRequestJson(params.licensePlate, params.default)
        parkingApi.addLicensePlate(json).callApi(
            success = { response ->
                sendAnalytics(ActionResultType.
SUCCESS)
                onResult?.invoke(Result.Success(inviteRequest = response.body()?.license_plate))
            },
            error = { apiError ->
                sendAnalytics(ActionResultType.
ERROR_NETWORK)
                onResult?.invoke(Result.Error(apiError))
            },
            failure = {
                sendAnalytics(ActionResultType.
ERROR_NETWORK)
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

}
