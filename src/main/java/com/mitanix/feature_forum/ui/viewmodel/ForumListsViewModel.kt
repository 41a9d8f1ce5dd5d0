/*
 * Holds the state the forum's tab screen reads from its arguments and repositories: a fixed list
 * of five tabs, the user's settings and app state as repository LiveData, a one-off creation flag,
 * and an item-type filter that the screen can read and replace. Each of its three click handlers
 * logs an analytics action and then asks the ForumNavigator for the matching screen.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import forum.ForumNavigator
import org.koin.core.component.inject

/**
 * The forum's tabbed stream: which lists it shows, which tab a pending filter opens, and the
 * login, verification and create actions of its screen.
 */
class ForumListsViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    override val screenName: String = "Forum"

    private val navigator: ForumNavigator by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()

    /**
     * Read once from the arguments; false when the arguments or the key are absent.
     */
    val forumCreationAppData: Boolean = arguments?.getBoolean("forumItemCreated") ?: false

    /**
     * Reads the signed-in user's current value on each access, so the result can change between
     * calls. It is false when there is no user or no permissions.
     */
    val isForumCreationAllowed: Boolean
        get() = signedInUserRepository.entityLiveData.value?.permissions?.forumAccess ?: false

    val userSettings: LiveData<Settings> = settingsRepository.entityLiveData

    /**
     * The tab order is fixed here: all, news, special offers, posts, market.
     */
    private val forumListTypes = MutableLiveData(
        listOf(ForumListType.FORUM_ALL, ForumListType.NEWS, ForumListType.SPECIAL_OFFER, ForumListType.POST, ForumListType.MARKET)
    )

    /**
     * valueOf needs the exact enum name and throws IllegalArgumentException for any other string.
     * An absent argument gives null, meaning no filter.
     */
    private var filterForumItemType: ForumItemType? = arguments?.getString("forumItemType")?.let { ForumItemType.valueOf(it) }

    fun getForumListTypes(): LiveData<List<ForumListType>> = forumListTypes

    fun getAppStateTemp(): LiveData<AppState> = appStateRepository.entityLiveData

    fun getFilterForumItemType(): ForumItemType? = filterForumItemType

    /**
     * This is a plain field, so setting a new filter notifies no observer. Callers read it back
     * through getFilterForumItemType.
     */
    fun setFilterForumItemType(forumItemType: ForumItemType?) {
        filterForumItemType = forumItemType
    }

    /**
     * Sends the LoginTap action first, then opens the login screen; the two handlers below follow
     * the same order.
     */
    fun onLoginClick() {
        sendAnalytics(action = "LoginTap")
        navigator.openLogin()
    }

    fun onRequestVerificationClicked() {
        sendAnalytics(action = "VerifyTap")
        navigator.openVerification()
    }

    fun onCreateForumDetailsClicked() {
        sendAnalytics(action = "CreateTap")
        navigator.openCreateItem()
    }
}
