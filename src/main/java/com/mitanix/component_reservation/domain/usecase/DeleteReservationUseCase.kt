/*
 * Deletes a reservation through the API and reports the outcome to an optional callback, sending
 * an analytics event with the reservation id on each branch. The reservation is fetched from the
 * detail repository first, so only the Success result carries it.
 */
package com.mitanix.component_reservation.domain.usecase

import app.domain.reservation.Reservation
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.repository.MyReservationDetailRepository
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DeleteReservationUseCase : BaseSwpSingleUseCase<DeleteReservationUseCase.Input, DeleteReservationUseCase.Result>() {
    override val eventName = "ContentEvents"
    override var action3 = "DeleteReservationTap"

    val reservationApi by inject<ReservationApi>()

    override val action: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        // Reservation is read before deleting so it can be handed back on success
        val myReservation = get<MyReservationDetailRepository>() {
            // The repository is resolved with Koin on every run, taking the reservation id as its
            // parameter.
            parametersOf(input.reservationId)
        }.fetchEntity()
        reservationApi.deleteReservation(input.reservationId).callApi(
            {
                // The first lambda passed to callApi handles success, the second an API error, the
                // third a connection failure.
                sendAnalytics(
ActionResultType.SUCCESS, input.reservationId.toString())
                onResult?.invoke(Result.Success(myReservation))
            }, {
                sendAnalytics(
ActionResultType.ERROR_NETWORK, input.reservationId.toString())
                onResult?.invoke(Result.Error(Exception(it.userMessage)))
            },
            { sendAnalytics(
ActionResultType.ERROR_NETWORK, input.reservationId.toString()); onResult?.invoke(Result.ConnectionFailed()) })
    }

    data class Input(val reservationId: Long)

    sealed class Result {
        /**
         * Nullable, so Success may hold no reservation.
         */
        data class Success(val deletedReservation: Reservation? = null) : Result()
        data class Error(val exception: Exception) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

}
