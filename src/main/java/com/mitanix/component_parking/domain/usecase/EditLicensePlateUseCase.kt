/*
 * Sends an edited licence plate for an existing plate UUID to the parking API and turns the
 * outcome into a Result. The action copies the Input into a request body, calls the API, and lets
 * callApi pick the success, error or failure branch. Each branch sends analytics before handing
 * its Result to the optional handler.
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


class EditLicensePlateUseCase : BaseSwpSingleUseCase<EditLicensePlateUseCase.Input, EditLicensePlateUseCase.Result>() {

    override val eventName: String = "ContentParking"
    override var action3: String = "EditLicensePlateTap"

    private val parkingApi: ParkingApi by inject()

    /**
     * When resultHandler is null, only analytics are sent. Both the error and failure branches log
     * ERROR_NETWORK, so analytics cannot tell them apart.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, resultHandler ->
        val request = LicensePlateRequestJson(
            license_plate = input.licensePlate,
            default = input.default
        )

        parkingApi.editLicensePlate(input.licensePlateUuid, request).callApi(
            success = {
                sendAnalytics(ActionResultType.
SUCCESS)
                resultHandler?.invoke(Result.Success(it.body()?.license_plate))
            },
            error = {
                sendAnalytics(ActionResultType.
ERROR_NETWORK)
                resultHandler?.invoke(Result.Error(it))
            },
            failure = {
                sendAnalytics(ActionResultType.
ERROR_NETWORK)
                resultHandler?.invoke(Result.ConnectionFailed())
            }
        )
    }

    /**
     * A null default is passed unchanged into the request body.
     */
    data class Input(
        var licensePlate: String,
        var licensePlateUuid: String,
        var default: Boolean? = null
    )

    sealed class Result {
        /**
         * inviteRequest is null when the response has no body or its body has no license_plate.
         */
        data class Success(val inviteRequest: LicensePlateJson?) : Result()
        data class Error(val apiError: ApiError) : Result()
        /**
         * Carries no data and marks the failure branch of callApi.
         */
        data class ConnectionFailed(val nothing: Void? = null) : Result()
    }

}
