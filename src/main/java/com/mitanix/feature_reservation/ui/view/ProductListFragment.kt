/*
 * Lists reservable products under a toolbar, with the list and offline screens driven by the base
 * class through the adapter, screenType and moduleType overrides. The base class's retry and
 * cancel actions are reused for login and verification requests, which go to the view model. Card
 * taps are passed to viewModel.onCardTapped with the name, position and extras the adapter
 * supplies. The analytics screen name is set again each time the app state changes, based on its
 * auth state.
 */
package com.mitanix.feature_reservation.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import eu.dralania.swp.aota1185.R.layout as ReservationLayoutIds
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import reservation.binding.AbstractOfflineScreenBinding
import reservation.ui.ReservationProductsAdapter

class ProductListFragment : BaseSwpListToolbarFragment<AbstractOfflineScreenBinding,
        ProductListViewModel,
        ReservationProduct>(ProductListViewModel::class, ReservationLayoutIds.productListLayout) {

    override val screenName: String = "Reservation_ItemsList"

    private fun observeAppState() {
        // Bound to the view lifecycle, so each view reports only while it exists.
        viewModel.appStateLiveData.observe(viewLifecycleOwner) {
            analytics.setCurrentScreen(requireActivity(), screenNameOf(it), null)
        }
    }

    override val titleResId: Int? = ReservationStrings.reservation_list_title

    override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS

    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.RESERVATION

    private val onLoginClickedCallback: () -> Unit = {
        viewModel.onLoginClicked()
    }

    private val onRequestVerificationClickedCallback: () -> Unit = {
        viewModel.onVerifyClicked()
    }

    /**
     * Retry starts login, not a reload.
     */
    override val retryAction: (() -> Unit)?
        get() = onLoginClickedCallback

    /**
     * Cancel requests verification.
     */
    override val cancelAction: (() -> Unit)?
        get() = onRequestVerificationClickedCallback

    private val listAdapter by lazy {
        ReservationProductsAdapter()
            .apply {
                setItemClickCallback { reservationProduct, name, position, extras ->
                    viewModel.onCardTapped(reservationProduct, name, position, extras)
                }
            }
    }

    override val adapter: ReservationProductsAdapter
        get() = listAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeAppState()
    }

    /**
     * The when has no else branch, so every AuthState value is listed here. Signed-in and verified
     * users get the same name as screenName. The other five values split between not-logged-in and
     * not-verified.
     */
    private fun screenNameOf(state: AppState): String {
        return when (state.authState) {
            AuthState.DEFAULT ,
            AuthState.ANONYMOUS -> "Reservation_NotLoggedIn"
            AuthState.VERIFIED, AuthState.SIGNED_IN -> "Reservation_ItemsList"
            AuthState.MANUAL_VERIFICATION_WAITING,
            AuthState.NOT_VERIFIED,
            AuthState.MANUAL_VERIFICATION_REQUIRED ->  "Reservation_NotVerified"
        }
    }
}
