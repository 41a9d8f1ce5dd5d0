/*
 * Backs a swipe-refreshable reservation list, with the base list view model reading from the
 * injected MyReservationListRepository and logging analytics under the screen, context and action
 * names set here. Tapping a card sends a "CardTap" event and then hands the reservation's product
 * id, id and frames to ReservationManager to show its detail; reloads are also delegated to the
 * manager.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import app.domain.reservation.Reservation
import app.reservation.mapper.ReservationFrameJsonMapper
import app.reservation.mapper.ReservationFrameMapper
import navigation.ReservationManager
import org.koin.core.component.inject

internal class MyReservationListViewModel() : BaseSwpListFragmentViewModel<MyReservationListRepository>() {

    override val screenName: String
        get() = "ContentEvents"

    override val analyticsContext: String
        get() = "reservation"

    private val reservationManager: ReservationManager by inject()
    private val myReservationListRepository: MyReservationListRepository by inject()

    override val repository: MyReservationListRepository
        get() = myReservationListRepository

    override val refreshActionName: String
        get() = "RefreshSwiped"

    /**
     * No load-more action name is given for this list, only the refresh one.
     */
    override val loadMoreActionName: String? = null

    fun reloadReservations() {
        // Reloading goes through the manager rather than through this view model's repository.
        reservationManager.reloadReservations()
    }

    fun onReservationClick(
        reservation: Reservation,
        action: String?,
        position: Int,
        navigatorExtras: FragmentNavigator.Extras?
    ) {
        val reserveProduct = reservation.reservationsProduct
        // The event id is null when the reservation has no product, while productId below falls
        // back to 0L in that case, so the detail call then receives 0 as the product id.
        sendAnalytics(action = "CardTap", id = reserveProduct?.id?.toString(),
                context = "reservation")
        // Each frame passes through both mappers in order, one string per frame, so an empty frame
        // list yields an empty array.
        reservationManager.showReservationDetail(
                productId = reserveProduct?.id ?: 0L,
                reservationId = reservation.id,
                // frames are handed over as serialized json strings
                reservationFrames = reservation.reservationsFrames
                        .map { ReservationFrameMapper.toJson(it) }
                        .map { ReservationFrameJsonMapper.toJson(it) }
                        .toTypedArray(),
                action = action,
                position = position,
                navigatorExtras = navigatorExtras
        )
    }

}
