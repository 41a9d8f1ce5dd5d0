/*
 * Shows event lists as tabs in a view pager, one page per list type supplied by
 * EventListsViewModel. Once the base class reports the pager ready, the fragment observes the view
 * model's list types on the view lifecycle, hands each new list to the pager adapter and toggles
 * the tab strip. The adapter is created lazily from the child fragment manager, so the pages
 * belong to this fragment.
 */
package com.mitanix.feature_event.ui.view

import views.setVisibleWithWeightAccess
import app.ui.databinding.TabsPagerBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import event.EventPagerAdapter as EventListPagerAdapter
import eu.dralania.swp.aota1185.R.layout as EventDataBindingIds
import eu.dralania.swp.aota1185.R.layout as EventLayoutIds

class EventListsFragment : BaseSwpViewPagerFragment<TabsPagerBinding, EventListsViewModel>(
    classType = EventListsViewModel::class,
    layoutId = EventDataBindingIds.eventLists
) {

    val emptyLayoutId = EventLayoutIds.emptyEventList
    val offlineSupported = BuildingConfig.isSlgFamily()
    override val pageLimit = 2
    override val screenName: String? = null
    /**
     * requireContext() throws if the fragment is not attached, so this adapter must not be first
     * touched before attachment.
     */
    override val pagerAdapter by lazy {
        EventListPagerAdapter(requireContext(), childFragmentManager)
    }
    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.EVENT
    override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    //region Internal View Methods
    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager
        get() = binding.viewPager

    /**
     * Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
     * recreated view registers afresh.
     */
    override fun onPagerReady() {
        viewModel.eventListTypes.observe(viewLifecycleOwner) { types ->
            updateTabs(types)
        }
    }
    //endregion
    //region Other

    private fun updateTabs(types: List<EventListType>) {
        // The cast assumes the pager still holds the adapter type created above; any other adapter
        // would throw ClassCastException.
        viewPager.adapter.apply {
            (this as EventListPagerAdapter).setListTypes(types)
            // With a single list, e.g. a signed-out SLG build that only gets EVENT_ALL, this
            // passes false.
            binding.tabLayout.setVisibleWithWeightAccess(types.size > 1)
        }
    }
    //endregion
}
