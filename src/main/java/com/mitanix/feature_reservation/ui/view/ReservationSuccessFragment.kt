/*
 * Shows the reservation success screen and starts, as an activity, each calendar intent that the
 * view model emits.
 */
package com.mitanix.feature_reservation.ui.view

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel

import reservation.binding.AbstractReservationSuccessBinding

import eu.dralania.swp.aota1185.R.layout as Layouts

class ReservationSuccessFragment: BaseSwpFragment<AbstractReservationSuccessBinding, ReservationSuccessViewModel>(
    ReservationSuccessViewModel::class, Layouts.fragment_reservation_success) {

    override val screenName = "Reservation_ReservationSuccess"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view's lifecycle, so it stops firing once the view is
        // destroyed and never starts an activity from a detached view.
        viewModel.calendarIntentLiveData.observe(viewLifecycleOwner, Observer {
            startActivity(it)
        })
    }
}
