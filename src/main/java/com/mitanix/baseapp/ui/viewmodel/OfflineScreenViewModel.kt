/*
 * Works out which offline or blocking screen a fragment should show, from the auth state, the
 * signed-in user's module permissions and connectivity. The fragment sets moduleType, offlineState
 * and primaryAction, and the init block wires LiveData sources into two MediatorLiveData objects.
 * A user or screen-type change recomputes permissionGranted, which in turn re-runs
 * updateOfflineScreenState. The result is published through offlineScreenState, not through the
 * mediators' own values. The mediators only forward source changes while something observes them.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.isGuest
import com.mitanix.baseapp.domain.utils.isVerificationPending
import com.mitanix.baseapp.domain.utils.needsVerification
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView.ScreenType
import org.koin.core.component.inject

class OfflineScreenViewModel : BaseFragmentViewModel() {

    /**
     * When null, the login and verification cases in updateOfflineScreenState are skipped, so
     * those auth states fall through to the permission and offline checks.
     */
    var primaryAction: (() -> Unit)? = null
    var secondaryAction: (() -> Unit)? = null

    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    val offlineState = MutableLiveData<Boolean>(false)
    val offlineScreenType = MediatorLiveData<OfflineScreenType>()
    val screenVisible = MediatorLiveData<Boolean>()
    val moduleType = MutableLiveData<OfflineScreenModuleType?>()
    val permissionGranted = MutableLiveData<Boolean?>()
    val screenType = MutableLiveData<ScreenType>()
    val offlineScreenState = MutableLiveData<OfflineScreenType?>()

    init {
        // Because screenType is fixed here to ONLY_OFFLINE_SCREEN, the second block registers the
        // offlineState and permissionGranted sources on offlineScreenType.
        screenType.value = ScreenType.ONLY_OFFLINE_SCREEN
        offlineScreenState.value = OfflineScreenType.HIDDEN_OFFLINE_SCREEN
        if (screenType.value == ScreenType.ALL_TYPE_OF_SCREENS ||
            screenType.value == ScreenType.ONLY_AUTH_STATE_SCREEN
        ) {
            offlineScreenType.addSource(appStateRepository.entityLiveData) { onAuthStateChanged(it) }
            offlineScreenType.addSource(permissionGranted) { onAuthPermissionChanged(it) }
        }
        if (screenType.value == ScreenType.ALL_TYPE_OF_SCREENS ||
            screenType.value == ScreenType.ONLY_OFFLINE_SCREEN
        ) {
            offlineScreenType.addSource(offlineState) { onOfflineChanged(it) }
            offlineScreenType.addSource(permissionGranted) {
                onModulePermissionChanged(it)
            }
        }
        // These callbacks only refresh permissionGranted, and screenVisible is not assigned in
        // this class, so observing it is what keeps these sources running.
        screenVisible.addSource(screenType) { onScreenTypeChanged(it) }
        screenVisible.addSource(signedInUserRepository.entityLiveData) { onUserChanged(it) }
    }

    private fun onAuthStateChanged(state: AppState?) {
        updateOfflineScreenState()
    }

    private fun onAuthPermissionChanged(granted: Boolean?) {
        updateOfflineScreenState()
    }

    private fun onOfflineChanged(offline: Boolean?) {
        updateOfflineScreenState()
    }

    private fun onModulePermissionChanged(granted: Boolean?) {
        updateOfflineScreenState()
    }

    private fun onScreenTypeChanged(screenType: ScreenType?) {
        refreshModulePermission()
    }

    private fun onUserChanged(user: User?) {
        refreshModulePermission()
    }

    // Modules without their own access flag are always allowed.
    private fun refreshModulePermission() {
        // Does nothing while no user or no permissions object is loaded, which leaves the previous
        // permissionGranted in place. For example, moduleType REPORT with reportAccess false sets
        // false, and updateOfflineScreenState then yields NO_PERMISSION unless an auth case
        // matches first.
        signedInUserRepository.entityLiveData.value?.permissions?.let { p ->
            permissionGranted.setValue(
                when (moduleType.value) {
                    OfflineScreenModuleType.FORUM -> p.forumAccess
                    OfflineScreenModuleType.INVITATIONS -> p.inviteVisitorsAccess
                    OfflineScreenModuleType.REPORT -> p.reportAccess
                    OfflineScreenModuleType.RESERVATION -> p.reservationsAccess
                    else -> true
                }
            )
        }
    }

    private fun updateOfflineScreenState() {
        val state = appStateRepository.requireState().authState
        // Checks run in priority order and the first match wins. A null permissionGranted counts
        // as allowed. For example, a state where isGuest() is true, with no primaryAction,
        // permission true and offline true, gives IS_OFFLINE.
        offlineScreenState.value = when {
            state.isGuest() && primaryAction != null -> OfflineScreenType.NEED_LOGIN
            state.isVerificationPending() && primaryAction != null -> OfflineScreenType.VERIFY_WAITING
            state.needsVerification() && primaryAction != null -> OfflineScreenType.NEED_VERIFY
            permissionGranted.value == false -> OfflineScreenType.NO_PERMISSION
            offlineState.value == true -> OfflineScreenType.IS_OFFLINE
            else -> OfflineScreenType.HIDDEN_OFFLINE_SCREEN
        }
    }
}
