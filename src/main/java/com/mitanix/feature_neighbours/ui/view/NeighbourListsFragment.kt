package com.mitanix.feature_neighbours.ui.view

import adapter.NeighbourListPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import app.ui.databinding.TabsPagerBinding
import extensions.setVisible
import res.NeighbourLayoutIds
import res.NeighbourStringIds
import res.SkeletonStyle
import skeleton.SkeletonBuilder
import skeleton.SkeletonScreen

/**
 * Shows one tab per location list and swaps skeleton placeholders for the real tabs once the lists
 * arrive.
 */
class NeighbourListsFragment : BaseSwpViewPagerFragment<TabsPagerBinding, NeighbourListsViewModel>(
    vmClass = NeighbourListsViewModel::class,
    layoutRes = NeighbourLayoutIds.neighbourLists
) {

    private val skeletonViewViewPager: SkeletonScreen by lazy {
        SkeletonBuilder.bind(binding.viewPager)
            .layout(NeighbourLayoutIds.skeletonViewPager)
            .style(SkeletonStyle.standard)
            .build()
    }

    private val skeletonViewTabLayout: SkeletonScreen by lazy {
        SkeletonBuilder.bind(binding.tabLayout)
            .layout(NeighbourLayoutIds.skeletonTabLayout)
            .style(SkeletonStyle.standard)
            .build()
    }

    override val trackingScreenName = "Neighbours_NeighboursList"

    override val titleRes: Int? = NeighbourStringIds.title

    /**
     * Keeps two pages on each side of the current one alive while swiping between lists.
     */
    override var offscreenPageLimit = 2

    override val pagerAdapter by lazy { NeighbourListPagerAdapter(childFragmentManager) }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager
        get() = binding.viewPager

    override fun setupViews() {
        // Skeletons go up before observing, so they cover the pager and tabs until the first
        // emission reaches onListsLoaded.
        skeletonViewViewPager.show()
        skeletonViewTabLayout.show()
        viewModel.locationOptions.observe(viewLifecycleOwner, ::onListsLoaded)
    }

    /**
     * Every emission hides the skeletons and replaces the adapter's lists, including later
     * refreshes.
     */
    private fun onListsLoaded(lists: List<Pair<Long, String>>?) {
        skeletonViewViewPager.hide()
        skeletonViewTabLayout.hide()
        // With no lists, or an empty list, the tab bar is hidden but the adapter still gets the
        // value.
        binding.tabLayout.setVisible(lists != null && lists.isNotEmpty())
        (viewPager.adapter as NeighbourListPagerAdapter).setLists(lists)
    }
}
