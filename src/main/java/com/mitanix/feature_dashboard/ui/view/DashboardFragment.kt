package com.mitanix.feature_dashboard.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.viewpager.widget.ViewPager
import app.databinding2.DashboardBinding
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.DashboardPagerAdapter
import deeplink.BundleArgumentUtils
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import org.joda.time.DateTime

/**
 * The signed-in user's home (graph start, deep link "dashboard"): a header with the server's
 * greeting, today's date and the building's name over the home mainboard. Opened with a
 * "cancelReservationId" argument (the reservation reminder's cancel action), it cancels that
 * reservation once and tells the user the outcome.
 */
class DashboardFragment : BaseSwpFragment<DashboardBinding, DashboardViewModel>(
    DashboardViewModel::class, R.layout.dashboard_fragment
) {

    override val screenName: String = "Home"

    private val pages = listOf(DashboardType.MAINBOARD)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ViewPager>(R.id.viewPagerDashboard)?.adapter =
            DashboardPagerAdapter(requireContext(), childFragmentManager, pages)
        view.findViewById<TextView>(R.id.titleText)?.text = BuildingConfig.longBuildingName
        view.findViewById<TextView>(R.id.dateText)?.text = DateTimeUtils.toLongDate(DateTime.now())

        viewModel.dashboardItems.observe(viewLifecycleOwner) { dashboard ->
            val greeting = dashboard?.salutation
            view.findViewById<TextView>(R.id.txtWelcome)?.text = greeting
            // The placeholder stands in for the greeting until the dashboard has loaded.
            view.findViewById<View>(R.id.txtGreetingPlaceholder)?.visibility =
                if (greeting.isNullOrBlank()) View.VISIBLE else View.GONE
        }
        // The header buttons act only for a signed-in user, which the view model reads from this
        // LiveData, so it is kept observed while the view lives.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            view.findViewById<View>(R.id.previousButton)?.isEnabled = user != null
            view.findViewById<View>(R.id.nextButton)?.isEnabled = user != null
        }

        cancelReservationFromArguments()
    }

    private fun cancelReservationFromArguments() {
        // The reminder's deep link carries the id among its intent's extras.
        val reservationId = arguments?.let { BundleArgumentUtils.extractArguments(it) }?.getLong(ARG_CANCEL_RESERVATION_ID, 0L) ?: 0L
        if (reservationId <= 0L) return
        // Taken out so that coming back to the dashboard does not cancel it again.
        @Suppress("DEPRECATION")
        arguments?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.removeExtra(ARG_CANCEL_RESERVATION_ID)
        viewModel.cancelReservation(reservationId) { reservationStart ->
            activity?.runOnUiThread {
                val context = context ?: return@runOnUiThread
                AlertDialog.Builder(context)
                    .setMessage(
                        if (reservationStart != null) getString(R.string.dashboard_reservation_cancelled, reservationStart)
                        else getString(R.string.dashboard_reservation_cancel_failed)
                    )
                    .setPositiveButton(R.string.global_action_ok, null)
                    .show()
            }
        }
    }

    private companion object {
        const val ARG_CANCEL_RESERVATION_ID = "cancelReservationId"
    }
}
