/*
 * Shows forum lists as tabs in a view pager, with an options-menu action for creating a forum
 * item. Once the pager is ready, it observes the view model's list types and app state. List types
 * go to the adapter, tabs are hidden when there is only one type, and a pending filter type
 * selects its page once. App state sets the analytics screen name and, for signed-in or verified
 * users allowed to create, turns on the create action and refreshes the menu. The offline screen's
 * retry and cancel actions go to the view model's login and verification requests.
 */
package com.mitanix.feature_forum.ui.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_forum.R
import com.mitanix.feature_forum.ui.adapter.ForumListPagerAdapter
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import app.ui.databinding.TabsPagerBinding
import app.ext.android.setVisible as setVisibility

class ForumListsFragment : BaseSwpViewPagerFragment<TabsPagerBinding, ForumListsViewModel>(
    ForumListsViewModel::class,
    R.layout.fragment_forum_lists
) {

    /**
     * Set to true only in onAppStateChanged and never set back to false here, so once enabled the
     * add item stays eligible for this fragment instance.
     */
    private var hasCreateAction: Boolean = false
    override var screenName: String? = null

    override val titleResId: Int? = R.string.forum_title

    private val loginRequiredEnabled: Boolean = BuildingConfig.isSlgFamily()

    fun isLoginRequiredEnabled(): Boolean {
        return loginRequiredEnabled
    }
    override val pageLimit: Int get() {
        return DEFAULT_OFFSCREEN_PAGE_LIMIT
    }

    /**
     * Lazy, so requireContext and childFragmentManager are read on first access rather than at
     * construction, before the fragment is attached.
     */
    private val _pagerAdapter by lazy {
        ForumListPagerAdapter(
            requireContext(),
            childFragmentManager,
            viewModel.forumCreationAppData
        )
    }
    override val pagerAdapter: ForumListPagerAdapter get() = _pagerAdapter

    private val _onLoginClickedCallback: () -> Unit = {
        viewModel.onLoginClick()
    }

    private val _onRequestVerificationClickedCallback: () -> Unit = {
        viewModel.onRequestVerificationClicked()
    }

    override val tabLayout: TabLayout get() {
        return binding.tabLayout
    }

    override val viewPager: ViewPager get() {
        return binding.viewPager
    }

    override fun onPagerReady() {
        // Bound to viewLifecycleOwner, so both observers stop when the fragment's view is
        // destroyed and are added again the next time the pager is ready.
        viewModel.getForumListTypes().observe(viewLifecycleOwner, this::applyForumListTypes)
        viewModel.getAppStateTemp().observe(viewLifecycleOwner, this::onAppStateChanged)
    }

    private fun applyForumListTypes(
        forumListType: List<@JvmSuppressWildcards ForumListType>
    ) {
        (viewPager.adapter as ForumListPagerAdapter).setForumListTypes(
            forumListType
        )

        // Tabs appear only for two or more types; a list with one type or none hides the tab
        // strip.
        tabLayout.setVisibility(
            forumListType.size > 1
        )

        // Pages are matched by name. For example, if the filter's name equals that of the third
        // list entry, indexOfFirst gives 2 and the pager shows the third page.
        viewModel.getFilterForumItemType()?.let { filterForumItemType ->
            viewPager.currentItem = forumListType.indexOfFirst { forumListType ->
                forumListType.name == filterForumItemType.name
            }
            // reset the filter so that it is applied only once
            viewModel.setFilterForumItemType(null)
        }
    }

    override val moduleType: OfflineScreenModuleType get() {
        return OfflineScreenModuleType.FORUM
    }

    private fun onAppStateChanged(appState: AppState?) {
        // A null appState or null authState, like any unlisted state, gives "Forum_NotLoggedIn".
        val screenName = appState?.authState?.let { authState ->
            when (authState) {
                AuthState.VERIFIED,
                AuthState.SIGNED_IN -> {
                    if (viewModel.isForumCreationAllowed) {
                        hasCreateAction = true
                        // Invalidating the menu makes the system call onPrepareOptionsMenu again,
                        // which reads hasCreateAction to show the add item.
                        activity?.invalidateOptionsMenu()
                    }
                    "Forum_Create"
                }
                AuthState.MANUAL_VERIFICATION_WAITING,
                AuthState.NOT_VERIFIED,
                AuthState.MANUAL_VERIFICATION_REQUIRED -> "Forum_NotVerified"
                else -> "Forum_NotLoggedIn"
            }
        } ?: "Forum_NotLoggedIn"

        analytics.setCurrentScreen(
            requireActivity(),
            screenName, null
        )
    }

    override val screenType: OfflineScreenView.ScreenType get() {
        return OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS
    }

    override val retryAction: () -> Unit get() {
        return _onLoginClickedCallback
    }

    override val cancelAction: () -> Unit get() {
        return _onRequestVerificationClickedCallback
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_forum_lists, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.add_forum_item -> {
                viewModel.onCreateForumDetailsClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addForumItem: MenuItem? = menu.findItem(
            R.id.add_forum_item
        )
        if (addForumItem != null) {
            // If settings have not loaded yet, so the value is null, the add item stays hidden
            // even when hasCreateAction is true.
            val settings = viewModel.userSettings.getValue() as Settings?
            addForumItem.setVisible(
                hasCreateAction
                        && settings != null
                        && (settings.isForumsAndMarketEnabled)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment, and the add item never appears.
        setHasOptionsMenu(true)
    }

    companion object {
        private const val DEFAULT_OFFSCREEN_PAGE_LIMIT = 4
    }
}
