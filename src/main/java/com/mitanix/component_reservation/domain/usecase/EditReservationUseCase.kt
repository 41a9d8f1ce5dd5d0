/*
 * Edits an existing reservation by sending a JSON body to the reservation API and reports the
 * outcome through an optional completion callback. The action first requires both dates to be
 * non-blank; otherwise it records an invalid-form analytics event and returns FramesNotSelected
 * with no network call. With valid dates it serializes a request and maps callApi's success, error
 * and failure branches to Success, Error and ConnectionFailed, each preceded by an analytics event
 * tagged with the product id.
 */
package com.mitanix.component_reservation.domain.usecase

import com.google.gson.GsonBuilder
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.mitanix.component_reservation.data.json.request.CreateEditReservationAddOnFieldJson
import com.mitanix.component_reservation.data.json.request.ReservationRequestJson
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.inject

class EditReservationUseCase: BaseSwpSingleUseCase<EditReservationUseCase.Input, EditReservationUseCase.Result>() {

    /**
     * The optional text and add-on fields are var with null defaults, so callers can fill them in
     * after construction.
     */
    data class Input(
        val dateFrom: String,
        val dateTo: String,
        val productId: Long,
        val reservationId: Long,
        var additionalInfoText: String? = null,
        var fields: List<CreateEditReservationAddOnFieldJson>? = null): Serializable
    sealed class Result {
        /**
         * The Nothing? parameter can only hold null, so this case and FramesNotSelected carry no
         * data.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): Result()
        data class Error(val exception: Exception): Result()
        data class Success(val reservation: ReservationJson): Result()
        data class FramesNotSelected(val nothing: Nothing? = null): Result()
    }

    override val eventName = "ContentEvents"
    override val action3 = "EditReservationTap"


    /**
     * Resolved through Koin on first use inside the action.
     */
    val api: ReservationApi by inject()

    override val action: (input: Input, completion: ((result: Result) -> Unit)?) -> Unit = {input, completion ->
        if (input.dateFrom.isNotBlank() && input.dateTo.isNotBlank()) {
            val requestJson = ReservationRequestJson(
                input.dateFrom,
                input.dateTo,
                input.productId,
                input.additionalInfoText,
                input.fields
            )
            // serializeNulls writes a null additionalInfoText or fields as an explicit JSON null
            // instead of omitting the key.
            val jsonPayload = GsonBuilder().serializeNulls().create().toJson(requestJson)
            val requestBody = jsonPayload.toRequestBody("application/json".toMediaTypeOrNull())

            // reservationId is passed as its own argument, while productId travels inside the JSON
            // body.
            api.editReservation(input.reservationId, requestBody).callApi(
                success = { response ->
                    response.body()?.let { responseJson ->
                        sendAnalytics(ActionResultType
.SUCCESS, input.productId.toString())
                        completion?.invoke(Result.Success(responseJson.reservation))
                    }
                },
                error = {
                    sendAnalytics(ActionResultType
.ERROR_NETWORK, input.productId.toString())
                    completion?.invoke(Result.Error(Exception(it.userMessage)))
                },
                failure = {
                    sendAnalytics(ActionResultType
.ERROR_NETWORK, input.productId.toString())
                    completion?.invoke(Result.ConnectionFailed())
                }
            )
        } else {
            sendAnalytics(ActionResultType
.ERROR_INVALID_FORM, input.productId.toString())
            completion?.invoke(Result.FramesNotSelected())
        }
    }

}
