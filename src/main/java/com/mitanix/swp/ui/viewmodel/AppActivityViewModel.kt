/*
 * Backs the app's main activity by deciding whether the menu is shown for the current fragment,
 * building the tips and quick-action menu lists, routing the first screen from auth and tutorial
 * state, and refreshing the API token before running a caller's callback. tipsMenu merges two
 * sources, and each source's handler reads the other source's current value, so the list reflects
 * both. quickActions is rebuilt only when app state changes. Settings are read at build time and
 * not observed, so a settings change alone rebuilds neither list. A token check ends in the
 * callback on the main thread, then loading is cleared.
 */
package com.mitanix.swp.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import viewmodel.BaseViewModel
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.swp.ui.adapter.QuickActionsMenuAdapter
import com.mitanix.swp.ui.adapter.TipsMenuAdapter
import com.mitanix.swp.ui.nav.NavEvents
import eu.dralania.swp.aota1185.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.BaseApp

class AppActivityViewModel : BaseViewModel(), KoinComponent {

    /**
     * Starts as null, which isMenuFragment treats as a non-menu fragment because no listed id
     * equals null.
     */
    val currentFragmentId: MutableLiveData<Int?> = MutableLiveData(null)

    private val navigator: NavEvents by inject()
    private val authApi: BaseAuthApi by inject()
    val appStateRepository: AppStateRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val canteenListRepository: CanteenListRepository by inject()
    /**
     * This is the repository's own LiveData instance, so both list builders read its latest value
     * when they run.
     */
    val settingsLiveData: MutableLiveData<Settings> = settingsRepository.entityLiveData

    /**
     * Evaluated once, when the view model is constructed.
     */
    val useCustomMenu: Boolean = BuildingConfig.isSlgFamily()

    /**
     * Emits true only when the current id is in the list that matches the build family.
     */
    val menuVisible = Transformations.map(currentFragmentId) { frg ->
        isMenuFragment(frg)
    }

    /**
     * Either source emitting rebuilds the whole list, and the rebuilt list is posted rather than
     * set.
     */
    val tipsMenu = MediatorLiveData<List<TipsMenuAdapter.TipsMenuItem>>().apply {
        addSource(appStateRepository.entityLiveData) { appState ->
            updateTipsOnStateChange(this, appState)
        }
        addSource(canteenListRepository.listData) { canteens ->
            updateTipsOnCanteenChange(this, canteens)
        }
    }

    /**
     * Recomputed on every app state emission. The settings flags it depends on are read from
     * settingsLiveData at that moment.
     */
    val quickActions = Transformations.map(appStateRepository.entityLiveData) { appState ->
        mapQuickActions(appState)
    }

    init {
        // Starts canteen loading as soon as the view model exists, because listData feeds
        // tipsMenu.
        canteenListRepository.autoFetch()
    }

    fun handleIntent(intent: Intent?) {
        // DEFAULT and ANONYMOUS both count as signed out. Any other auth state goes to the intent
        // branch.
        val notSignedIn = listOf(AuthState.DEFAULT, AuthState.ANONYMOUS).contains(
            appStateRepository.requireState().authState
        )
        if (notSignedIn) {
            // Tutorial states other than DEFAULT and FINISHED leave navigation unchanged.
            when (appStateRepository.requireState().tutorialState) {
                TutorialState.DEFAULT -> {
                    if (useCustomMenu) {
                        navigator.openDetails()
                    } else {
                        navigator.openList()
                    }
                }

                TutorialState.FINISHED -> {
                    navigator.navigateHome()
                }

                else -> Unit
            }
        } else {
            // A null intent yields a null action, so it never matches and nothing happens.
            if (intent?.action == "action_show_elevator_list") {
                navigator.openHelp()
            }
        }
    }

    fun openHomeScreen() {
        navigator.navigateHome()
    }

    /**
     * Runs callback exactly once, either directly or after a refresh attempt. It refreshes only
     * when a non-blank refresh token exists and the expiry is missing, unparseable or within 48
     * hours.
     */
    fun checkAccessToken(callback: () -> Unit) {
        val token = appStateRepository.requireState().apiToken
        val expires = token?.expires?.let { DateTimeUtils.parseApiDateTime(it) }
        val refreshToken = token?.refreshToken
        if (token == null || refreshToken.isNullOrBlank()) {
            return sendCheckAccessTokenCallback(callback)
        } else if (expires != null && expires.minusHours(48)?.isAfterNow() == true) {
            return sendCheckAccessTokenCallback(callback)
        }
        // refreshToken is known to be non-null here because the isNullOrBlank check above returned
        // early.
        val body = RefreshTokenRequestJson(BaseApp.instance.clientId, refreshToken)
        viewModelScope.launch(Dispatchers.IO) {
            // Uses postValue because this coroutine runs on the IO dispatcher.
            loading.postValue(true)
            // The success, error and failure paths all invoke the callback, so the caller proceeds
            // even when the refresh fails. A success with a null body saves nothing but still
            // calls back.
            authApi.refreshAccessToken(body).callApi(
                success = {
                    it.body()?.let { responseJson ->
                        appStateRepository.save(
                            appStateRepository.requireState().copy(
                                apiToken = Token(
                                    accessToken = responseJson.access_token,
                                    refreshToken = responseJson.refresh_token,
                                    expires = responseJson.expires,
                                ),
                            )
                        )
                    }
                    sendCheckAccessTokenCallback(callback)
                },
                error = { sendCheckAccessTokenCallback(callback) },
                failure = { sendCheckAccessTokenCallback(callback) }
            )
        }
    }

    /**
     * The early-return paths never set loading to true, yet this still posts false, which is
     * harmless.
     */
    private fun sendCheckAccessTokenCallback(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            // The callback runs on the main thread before loading is cleared.
            callback()
            loading.postValue(false)
        }
    }

    private fun updateTipsOnStateChange(
        tipsLiveData: MediatorLiveData<List<TipsMenuAdapter.TipsMenuItem>>,
        appState: AppState?,
    ) {
        // A null state or null auth state counts as not logged in.
        val isLoggedIn = appState?.authState?.isSignedIn == true
        tipsLiveData.postValue(buildTipsList(isLoggedIn, canteenListRepository.listData.value))
    }

    private fun updateTipsOnCanteenChange(
        tipsLiveData: MediatorLiveData<List<TipsMenuAdapter.TipsMenuItem>>,
        canteens: List<Canteen>?,
    ) {
        // Reads app state's current value because this handler fires only for canteen changes.
        val isLoggedIn = appStateRepository.entityLiveData.value?.authState?.isSignedIn == true
        tipsLiveData.postValue(buildTipsList(isLoggedIn, canteens))
    }

    /**
     * Builds items in a fixed order: canteens, community, guestbook, reservations, facility
     * reports, developer mode. With null settings, only the canteen and developer items can
     * appear.
     */
    private fun buildTipsList(
        isLoggedIn: Boolean,
        canteens: List<Canteen>?,
    ): List<TipsMenuAdapter.TipsMenuItem> {
        val list = mutableListOf<TipsMenuAdapter.TipsMenuItem>()
        // Added when at least one canteen has a non-blank linkOrders. A null or empty list adds
        // nothing.
        if (canteens?.any { canteen -> !canteen.linkOrders.isNullOrBlank() } == true) {
            list.add(
                TipsMenuAdapter.TipsMenuItem(
                    label = (R.string.restaurant_tabbar_quick_action_list_restaurants to null),
                    image = R.drawable.tutorial_canteens,
                    icon = R.drawable.ic_canteens,
                    onClick = { navigator.openSettings() }
                )
            )
        }
        // Both community flags are required here, whereas the quick action checks only
        // isCommunityEnabled.
        if (settingsLiveData.value?.isCommunityEnabled == true
            && settingsLiveData.value?.isForumsAndMarketEnabled == true
        ) {
            list.add(
                TipsMenuAdapter.TipsMenuItem(
                    label = (R.string.forum_create_label_newPost to null),
                    image = R.drawable.tutorial_community,
                    icon = R.drawable.ic_forum,
                    onClick = { navigator.clearBackStack() }
                )
            )
        }
        // Needs login, the build-level guestbook flag and the guestbook setting all at once.
        if (isLoggedIn && BuildingConfig.guestbookFeatureAvailable && settingsLiveData.value?.guestbookEnabled == true) {
            list.add(
                TipsMenuAdapter.TipsMenuItem(
                    label = (R.string.tutorial_label_guestbook to null),
                    image = R.drawable.tutorial_guestbook,
                    icon = R.drawable.ic_invite,
                    onClick = { navigator.navigateBack() }
                )
            )
        }
        if (isLoggedIn && settingsLiveData.value?.isReservationsEnabled == true) {
            list.add(
                TipsMenuAdapter.TipsMenuItem(
                    label = (R.string.reservation_tabbar_quick_action_book_now to null),
                    image = R.drawable.tutorial_reservations,
                    icon = R.drawable.ic_reservations,
                    onClick = { navigator.navigateUp() }
                )
            )
        }
        if (isLoggedIn && settingsLiveData.value?.isFacilityReportsEnabled == true) {
            list.add(
                TipsMenuAdapter.TipsMenuItem(
                    label = (R.string.menu_title_report to null),
                    image = R.drawable.ic_report_active,
                    icon = R.drawable.ic_facility_report,
                    onClick = { navigator.openCart() }
                )
            )
        }
        // Depends only on app state and ignores login.
        if (appStateRepository.entityLiveData.value?.developerModeOn == true) {
            list.add(
                TipsMenuAdapter.TipsMenuItem(
                    label = (R.string.menu_title_developer_mode to null),
                    image = R.drawable.ic_developer_mode,
                    icon = R.drawable.ic_developer_mode,
                    onClick = { navigator.openDeveloperMode() }
                )
            )
        }
        return list
    }

    /**
     * Uses the same family check as useCustomMenu and builds a fresh id list on each call.
     */
    private fun isMenuFragment(frg: Int?) = when (BuildingConfig.isSlgFamily()) {
        true -> listOf(
            R.id.navDashboard,
            R.id.navAmenities,
            R.id.navAbout,
            R.id.navMyProfile
        )

        false -> listOf(
            R.id.navDashboard,
            R.id.navMyFavorites,
            R.id.navSettings,
            R.id.navAboutSwp,
            R.id.navMenu,
        )
    }.contains(frg)



    /**
     * Reduces the app state to a single signed-in flag; a null state maps to false.
     */
    private fun mapQuickActions(appState: AppState?): List<QuickActionsMenuAdapter.QuickActionMenuItem> {
        return buildQuickActionsList(appState?.authState?.isSignedIn == true)
    }

    /**
     * Mirrors the tips conditions without the canteen and developer items, and uses different
     * labels.
     */
    private fun buildQuickActionsList(isLoggedIn: Boolean): MutableList<QuickActionsMenuAdapter.QuickActionMenuItem> {
        val quickActions = mutableListOf<QuickActionsMenuAdapter.QuickActionMenuItem>()
        // Does not require login, unlike the three actions after it.
        if (settingsLiveData.value?.isCommunityEnabled == true) {
            quickActions.add(
                QuickActionsMenuAdapter.QuickActionMenuItem(
                    label = R.string.forum_label_post,
                    icon = R.drawable.ic_forum,
                    onClick = { navigator.clearBackStack() }
                )
            )
        }
        if (isLoggedIn && BuildingConfig.guestbookFeatureAvailable && settingsLiveData.value?.guestbookEnabled == true) {
            quickActions.add(
                QuickActionsMenuAdapter.QuickActionMenuItem(
                    label = R.string.dashboard_action_inviteGuest,
                    icon = R.drawable.ic_invite,
                    onClick = { navigator.navigateBack() }
                )
            )
        }
        if (isLoggedIn && settingsLiveData.value?.isReservationsEnabled == true) {
            quickActions.add(
                QuickActionsMenuAdapter.QuickActionMenuItem(
                    label = R.string.reservation_profile_button_gotoreservation,
                    icon = R.drawable.ic_reservations,
                    onClick = { navigator.navigateUp() }
                )
            )
        }
        if (isLoggedIn && settingsLiveData.value?.isFacilityReportsEnabled == true) {
            quickActions.add(
                QuickActionsMenuAdapter.QuickActionMenuItem(
                    label = R.string.dashboard_action_reportIssue,
                    icon = R.drawable.ic_facility_report,
                    onClick = { navigator.openCart() }
                )
            )
        }

        return quickActions
    }

}
