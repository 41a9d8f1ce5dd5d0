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
     * Sent as the second analytics context for list events.
     */
    private val itemName = "reservation"
    //endregion

    //region Injected members
    private val reservationApi: SyncCallbacks by inject()

    /**
     * Backs the repository override below, so the base list class loads and pages from this
     * instance.
     */
    private val productListRepository: ReservationProductListRepository by inject()

    private val baseRepository: AppStateRepository by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()
    //endregion

    //region Observable members
    val appStateLiveData: MutableLiveData<AppState> = baseRepository.entityLiveData

    /**
     * Reads the current value once at construction; it is null if the user data has not loaded
     * yet.
     */
    init {
        // Reads the signed-in user's permission; the result is not used
        signedInUserRepository.entityLiveData.value?.permissions?.appCardVirtualShow
    }
    //endregion

    override val repository: ReservationProductListRepository
        get() = productListRepository

    override fun getScreenName(): String {
        return analyticsName
    }

    /**
     * Action names logged by the base list class for swipe refresh and load more.
     */
    override fun getRefreshActionName(): String {
        return "RefreshSwiped"
    }

    override fun getLoadMoreActionName(): String {
        return "MoreLoad"
    }

    override fun getAnalyticsContext2(): String {
        return itemName
    }

    //region Actions
    fun onLoginClicked() {
        logEvent(action = "LoginTap")
        reservationApi.onLogin()
    }

    fun onVerifyClicked() {
        logEvent(action = "VerifyTap")
        reservationApi.onVerify()
    }

    /**
     * The card tap is logged with the product id before navigation is handed to the sync
     * callbacks.
     */
    fun onCardTapped(
        reservationProduct: ReservationProduct,
        nickname: String?,
        childUserId: Int,
        extraFields: FragmentNavigator.Extras?,
    ) {
        logEvent(
            itemId = reservationProduct.id.toString(),
            action = "CardTap"
        )
        reservationApi.onProductTapped(
            id = reservationProduct.id,
            nickname = nickname,
            childUserId = childUserId,
            extraFields = extraFields,
        )
    }
    //endregion
}
