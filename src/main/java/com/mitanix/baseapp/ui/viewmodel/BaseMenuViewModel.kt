/*
 * Base for menu screens: it exposes the signed-in user, a menu list that subclasses fill, and two
 * sign-in flags derived from the app state. Taps are reported through trackMenuItemTap, which
 * sends analytics under this class's fixed screen name, and then lead to a router call. A
 * successful sign-out result also opens the sign-in screen.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.forum.contract.ForumActions
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import org.koin.core.component.inject

abstract class BaseMenuViewModel : BaseSwpFragmentViewModel() {

    /**
     * Returned as screenName, so every event sent from a menu screen is reported under this name.
     */
    private val analyticsName = "ContentEvents"

    val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    val router: ForumActions by inject()

    val user: MutableLiveData<User> = signedInUserRepository.entityLiveData
    /**
     * Has no value until a subclass sets the header list.
     */
    val menuItems = MutableLiveData<List<MenuHeaderItem>>()
    /**
     * Both flags map the same app-state source, so once observed they always hold opposite values.
     * Each mapping runs only while the LiveData has an active observer.
     */
    val isSignedIn: LiveData<Boolean> = Transformations.map(appStateRepository.entityLiveData, ::mapToSignedIn)
    val isSignedOut: LiveData<Boolean> = Transformations.map(appStateRepository.entityLiveData, ::mapToSignedOut)

    private fun mapToSignedIn(appState: AppState): Boolean {
        return appState.authState.isSignedIn
    }

    private fun mapToSignedOut(appState: AppState): Boolean {
        return appState.authState.isSignedIn.not()
    }

    override val screenName: String?
        get() = analyticsName

    abstract class MenuItem2(open val textResId: Int)

    /**
     * A header groups its content items and may have no background.
     */
    data class MenuHeaderItem(
        @StringRes override val textResId: Int,
        @DrawableRes val backgroundResId: Int?,
        val menuItems: List<MenuContentItem>
    ) : MenuItem2(textResId)

    data class MenuContentItem(
        @StringRes override val textResId: Int,
        @DrawableRes val iconResId: Int,
        val analyticsContext: String,
        val onClickAction: () -> Unit
    ) : MenuItem2(textResId)

    fun onProfileClick() {
        /**
         * The event goes out before navigating, with action MenuItemTap and context profile.
         */
        trackMenuItemTap("profile")
        router.openProfile()
    }

    fun onSignInClick() {
        router.openSignIn()
    }

    fun trackMenuItemTap(context: String) {
        sendAnalytics(action = "MenuItemTap", context = context)
    }

    // Exhaustive over the sign-out results; after a successful sign-out the sign-in screen is shown.
    open fun onSignOutResult(result: SignOutUseCase.SignOutResult): Unit = when (result) {
        is SignOutUseCase.SignOutResult.Success -> router.openSignIn()
    }

}
