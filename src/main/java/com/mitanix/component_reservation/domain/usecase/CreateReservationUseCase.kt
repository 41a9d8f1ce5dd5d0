/*
 * Creates a reservation for a product on the server and reports the outcome through an optional
 * callback. The action rejects blank dates, serializes the input into a JSON request body and
 * passes the resulting call to callApi. Its success, error and failure branches map to matching
 * CreateReservationResult variants. Each reported outcome also sends an analytics event tagged
 * with the product id.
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.inject
import java.io.Serializable

class CreateReservationUseCase: BaseSwpSingleUseCase<CreateReservationUseCase.Input, CreateReservationUseCase.CreateReservationResult>() {
    //region Properties
    override val eventName: String = "ContentEvents"
    override val action3: String = "CreateReservationAction"

    val reservationApi: ReservationApi by inject()

    override val action: (Input, ((CreateReservationResult) -> Unit)?) -> Unit = body@{ input, onResult ->
        // Check input

        if (input.dateFrom.isBlank() || input.dateTo.isBlank()) {
            // If either date is blank, the action stops here without any network call and reports
            // the invalid form.
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM, input.productId.toString())
            onResult?.invoke(CreateReservationResult.FramesNotSelected())
            return@body
        }

        val request = ReservationRequestJson(
            date_from = input.dateFrom,
            date_to = input.dateTo,
            reservations_product_id = input.productId,
            additional_info_text = input.additionalInfoText,
            fields = input.fields
        )
        // serializeNulls makes a null additionalInfoText or fields appear in the JSON as null
        // instead of being omitted.
        val httpUrl = reservationApi.createReservation(GsonBuilder().serializeNulls().create().toJson(request).toRequestBody("application/json".toMediaType()))
        httpUrl.callApi(
            success = {
                it.body()?.let {
                    sendAnalytics(ActionResultType.SUCCESS, input.productId.toString())
                    // The result wraps only the reservation object taken from the response body.
                    onResult?.invoke(CreateReservationResult.Success(it.reservation))
                }
            },
            error = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.productId.toString())
                onResult?.invoke(CreateReservationResult.Error(Exception(it.userMessage)))
            },
            failure = {

                sendAnalytics(ActionResultType.ERROR_NETWORK, input.productId.toString())
                onResult?.invoke(CreateReservationResult.ConnectionFailed())
            }
        )
    }
    //endregion

    data class Input(
        val dateFrom: String,
        val dateTo: String,
        val productId: Long,
        var additionalInfoText: String? = null,
        var fields: List<CreateEditReservationAddOnFieldJson>? = null
    ) : Serializable

    /**
     * Callers must handle all four variants; only Success carries reservation data.
     */
    sealed class CreateReservationResult {
        data class Success(val reservation: ReservationJson) : CreateReservationResult()
        /**
         * The nullable Void field always defaults to null and holds no data.
         */
        data class ConnectionFailed(val nothing: Void? = null) : CreateReservationResult()
        data class FramesNotSelected(val nothing: Void? = null) : CreateReservationResult()
        /**
         * Server errors arrive here with their userMessage wrapped in a plain Exception.
         */
        data class Error(val exception: Exception) : CreateReservationResult()
    }
}
