/*
 * Lists the user's reservations on the shared toolbar list base and forwards each row click, with
 * its view, sync flag and extras, to the view model. It allows offline use, shows a fixed title
 * and reports no screen name.
 */
package com.mitanix.feature_profile.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.feature_profile.ui.adapter.ReservationListAdapter
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import app.profile.databinding.MyReservationListBinding
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.string as StringIds
import app.domain.reservation.Reservation

internal class MyReservationListFragment :
  BaseSwpListToolbarFragment<MyReservationListBinding, MyReservationListViewModel, Reservation>(
    MyReservationListViewModel::class,
    LayoutIds.fragment_my_reservation_list
  ) {

  override val offlineEnabled: Boolean
    get() = true

  override val adapter: ReservationListAdapter by lazy {
    ReservationListAdapter().also {
      it.setOnItemClickListener { item, view, needsSync, extras ->
        viewModel.onReservationClick(item, view, needsSync, extras)
      }
    }
  }

  override val titleResId: Int? = StringIds.my_reservations_title
  override val screenName: String? = null

  /**
   * Read once on first access, so the arguments must be set by then; a missing bundle or key gives
   * true.
   */
  override val isCollapsingEnabled: Boolean by lazy {
    arguments?.getBoolean("showToolbar", true) ?: true
  }
}
