/*
 * Deletes one license plate through ParkingApi and reports the outcome to analytics and to the
 * caller. The action sends the UUID from Input, and callApi picks the success, error or failure
 * branch. Each branch records an analytics result type, then passes one matching Result case to
 * the optional callback.
 */
package com.mitanix.component_parking.domain.usecase

import com.mitanix.baseapp.data.extension.ApiError
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_parking.data.api.ParkingApi
import org.koin.core.component.inject

/**
 * Delete a license plate given his ID
 */
class DeleteLicensePlateUseCase :
    BaseSwpSingleUseCase<DeleteLicensePlateUseCase.Input, DeleteLicensePlateUseCase.Result>() {


    override val eventName: String = "ContentParking"
    override var action3: String = "DeleteLicensePlateTap"

    private val api by inject<ParkingApi>()

    /**
     * Error and failure both log ERROR_NETWORK, but the caller still sees a difference: error
     * gives Result.Error with the ApiError, while failure gives ConnectionFailed. With a null
     * callback, only analytics sees the result.
     */
    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, callback ->
        api.deleteLicensePlate(licensePlateUuid = input.licensePlateUuid).callApi(
            success = {
                sendAnalytics(actionResultType = ActionResultType.
SUCCESS)
                callback?.invoke(Result.Success())
            },
            error = {
                sendAnalytics(actionResultType = ActionResultType.
ERROR_NETWORK)
                callback?.invoke(Result.Error(it))
            },
            failure = {
                sendAnalytics(actionResultType = ActionResultType.
ERROR_NETWORK)
                callback?.invoke(Result.ConnectionFailed())
            }
        )
    }

    /**
     * Input model
     */
    data class Input(
        var licensePlateUuid: String
    )

    /**
     * Output model
     */
    sealed class Result {
        /**
         * A Nothing? field can only be null, so every Success equals every other Success, and
         * ConnectionFailed behaves the same way.
         */
        data class Success(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val apiError: ApiError) : Result()
    }
}
