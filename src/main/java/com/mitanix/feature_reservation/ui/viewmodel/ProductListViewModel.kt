/*
 * Drives the reservation product list screen. It hands the injected
 * ReservationProductListRepository to the base list view model and supplies fixed analytics names
 * for the screen, refresh, load more and context. Each user action first sends an analytics event
 * and then calls the matching SyncCallbacks method. App state from AppStateRepository is exposed
 * as LiveData for the UI.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import org.koin.core.component.inject
import sync.SyncCallbacks

/**
 * ViewModel of the reservation product list.
 */
class ProductListViewModel : BaseSwpListFragmentViewModel<ReservationProductListRepository>() {

    //region Data members
    private val analyticsName = "ContentEvents"
    /**
     * Reported as analyticsContext.
     */
    private val itemName = "reservation"
    //endregion

    //region Injected members
    private val reservationApi: SyncCallbacks by inject()

    /**
     * Returned by the repository override, so the base list logic works on this injected instance.
     */
    private val productListRepository: ReservationProductListRepository by inject()

    private val baseRepository: AppStateRepository by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()
    //endregion

    //region Observable members
    val appStateLiveData: MutableLiveData<AppState> = baseRepository.entityLiveData

    init {
        // Reads the signed-in user's permission; the result is not used
        signedInUserRepository.entityLiveData.value?.permissions?.appCardVirtualShow
    }
    //endregion

    override val repository: ReservationProductListRepository
        get() = productListRepository

    override val screenName: String get() {
        return analyticsName
    }

    /**
     * Fixed action name that this class supplies for refresh analytics.
     */
    override val refreshActionName: String get() {
        return "RefreshSwiped"
    }

    /**
     * Fixed action name that this class supplies for load more analytics.
     */
    override val loadMoreActionName: String get() {
        return "MoreLoad"
    }

    override val analyticsContext: String get() {
        return itemName
    }

    //region Actions
    fun onLoginClicked() {
        // The analytics event is sent before the login flow is started.
        sendAnalytics(action = "LoginTap")
        reservationApi.onLogin()
    }

    fun onVerifyClicked() {
        sendAnalytics(action = "VerifyTap")
        reservationApi.onVerify()
    }

    fun onCardTapped(
        reservationProduct: ReservationProduct,
        nickname: String?,
        childUserId: Int,
        extraFields: FragmentNavigator.Extras?,
    ) {
        // The numeric product id is sent as a string.
        sendAnalytics(
            id = reservationProduct.id.toString(),
            action = "CardTap"
        )
        // nickname is passed as listName and childUserId as position; extraFields may be null.
        reservationApi.openProductReservationItem(
            id = reservationProduct.id,
            listName = nickname,
            position = childUserId,
            extras = extraFields,
        )
    }
    //endregion
}
