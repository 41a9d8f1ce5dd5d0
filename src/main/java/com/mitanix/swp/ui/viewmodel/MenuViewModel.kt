/*
 * Builds the grouped navigation menu from the current app state and settings, and publishes it
 * through the inherited menuItems LiveData. The init block registers two permanent observers,
 * which onCleared removes again. Each app-state change rebuilds the whole menu, and the end of a
 * profile photo upload triggers a refetch of the signed-in user. The sign-out entry only posts
 * logoutRequested, and the actual sign-out runs when logoutUser is called.
 */
package com.mitanix.swp.ui.viewmodel

import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_profile.domain.EditProfilePhotoUseCase
import androidx.lifecycle.Observer
import eu.dralania.swp.aota1185.R
import org.koin.core.component.inject

class MenuViewModel : BaseMenuViewModel() {

    private val editProfilePhotoUseCase: EditProfilePhotoUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val signOutUseCase: SignOutUseCase by inject()

    val photoUploadInProgress = editProfilePhotoUseCase.uploadInProgress

    /**
     * The observers are kept as fields so that onCleared can remove these same instances, since a
     * lambda created inline could not be removed later.
     */
    private val photoUploadObserver = Observer<Boolean> { onPhotoUploadChanged(it) }
    private val appStateObserver = Observer<AppState> { onAppStateChanged(it) }

    init {
        // observeForever keeps these callbacks registered until onCleared removes them.
        photoUploadInProgress.observeForever(photoUploadObserver)
        appStateRepository.entityLiveData.observeForever(appStateObserver)
    }

    override fun onCleared() {
        photoUploadInProgress.removeObserver(photoUploadObserver)
        appStateRepository.entityLiveData.removeObserver(appStateObserver)
        super.onCleared()
    }

    // Refreshes the signed-in user once a photo upload is no longer running.
    private fun onPhotoUploadChanged(inProgress: Boolean) {
        // observeForever also delivers the current value at once if there is one, so a stored
        // false triggers a refetch right after construction.
        when(inProgress) {
            false -> { signedInUserRepository.autoFetch() }
            else -> {}
        }
    }

    private fun onAppStateChanged(appState: AppState) {
        refreshMenuItems(appState.authState, appState.developerModeOn)
    }

    private fun refreshMenuItems(authState: AuthState, developerModeOn: Boolean) {
        val signedIn = authState.isSignedIn
        // This is a one-time snapshot that may be null, and every settings check below uses ==
        // true, so a null snapshot hides all settings-gated items. Settings are not observed here,
        // so a settings change shows up only on the next app-state change.
        val settings = settingsRepository.entityLiveData.value


        val groupCommunityIconId = R.drawable.img_menu_community
        // Dashboard is always present, so the community group is never empty.
        val groupCommunityMenuItems = mutableListOf(
            MenuContentItem(R.string.menu_label_dashboard, R.drawable.ic_home, "home") { router.openDashboard() }
        )
        if (settings?.isCommunityEnabled == true) {
            groupCommunityMenuItems +=
                MenuContentItem(R.string.menu_title_forum, R.drawable.ic_forum, "forum") { router.openForum() }
        }
        if (settings?.isEventsEnabled == true) {
            groupCommunityMenuItems +=
                MenuContentItem(R.string.menu_title_events, R.drawable.ic_event, "event") { router.openEvents() }
        }

        val groupBuildingIconId = R.drawable.img_menu_building
        val groupBuildingMenuItems = mutableListOf<MenuContentItem>()
        // Invitations need three things: the user is signed in, the building config allows the
        // guestbook, and the guestbook setting is enabled.
        if (signedIn && BuildingConfig.guestbookFeatureAvailable && settings?.guestbookEnabled == true) {
            groupBuildingMenuItems +=
                MenuContentItem(R.string.menu_label_invitations, R.drawable.ic_invite, "invites") { router.openInvitations() }
        }
        // Neighbours, canteens and about are added unconditionally, so the building group is never
        // empty either.
        groupBuildingMenuItems += MenuContentItem(R.string.menu_title_neighbours, R.drawable.ic_neighbours, "neighbour"){ router.openNeighbours() }
        groupBuildingMenuItems += MenuContentItem(R.string.menu_title_canteens, R.drawable.ic_canteens, "restaurant") { router.openCanteens() }
        if (signedIn && settings?.isReservationsEnabled == true) {
            groupBuildingMenuItems +=
                MenuContentItem(R.string.menu_title_reservations, R.drawable.ic_reservations, "reservation") { router.openReservations() }
        }
        if (settings?.isFacilityReportsEnabled == true) {
            groupBuildingMenuItems +=
                MenuContentItem(R.string.menu_title_report, R.drawable.ic_facility_report, "report") { router.openReport() }
        }
        groupBuildingMenuItems += MenuContentItem(R.string.menu_title_about, R.drawable.ic_about, "about") { router.openAbout() }

        val groupAppIconId = R.drawable.img_menu_app
        val groupAppMenuItems = mutableListOf<MenuContentItem>()
        if (developerModeOn) {
            groupAppMenuItems += MenuContentItem(R.string.menu_title_developer_mode, R.drawable.ic_developer_mode, "developer_mode") { router.openDeveloperMode() }
        }
        // A null isSignedOut counts as not signed out, so the logout item is shown.
        if (signedIn && isSignedOut.value != true) {
            groupAppMenuItems += MenuContentItem(R.string.menu_action_logout, R.drawable.ic_logout, "signout") { logoutRequested.postValue(true) }
        }
        val groupAppMenu = MenuHeaderItem(R.string.menu_group_app, groupAppIconId, groupAppMenuItems)

        val menuItems = mutableListOf<MenuHeaderItem>()
        menuItems += MenuHeaderItem(R.string.menu_group_community, groupCommunityIconId, groupCommunityMenuItems)
        menuItems += MenuHeaderItem(R.string.menu_group_building, groupBuildingIconId, groupBuildingMenuItems)
        // The app group appears only for signed-in users, so the developer-mode entry needs both
        // developerModeOn and a signed-in user.
        if (signedIn) {
            menuItems += groupAppMenu
        }

        // Headers with no entries are dropped. For example, if the user is signed in, developer
        // mode is off and isSignedOut is true, the app group is empty and is left out, leaving two
        // headers.
        this.menuItems.postValue(menuItems.filter { it.menuItems.isNotEmpty() })

    }

    /**
     * This field is initialised after the init block has run, but the sign-out lambda reads it
     * only when clicked.
     */
    val logoutRequested = NewValueLiveData<Boolean>()


    fun logoutUser() {
        // The result of the sign-out is passed to the inherited onSignOutResult.
        signOutUseCase.launch(null) { onSignOutResult(it) }
    }

}
