/*
 * Shows neighbour lists as tabs over a view pager, with skeleton placeholders covering both until
 * the location options arrive. When the base class reports the pager ready, the skeletons are
 * shown and the view model's location options are observed. Each emission hides both skeletons,
 * shows the tab strip only for a non-empty list, and passes the list to the pager adapter.
 */
package com.mitanix.feature_neighbours.ui.view

import ui.adapter.NeighbourPagerAdapter as NeighbourListPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import app.ui.databinding.TabsPagerBinding
import app.ext.android.setVisible
import com.ethanhua.skeleton.Skeleton as SkeletonBuilder
import com.ethanhua.skeleton.SkeletonScreen
import eu.dralania.swp.aota1185.R.layout as NeighbourLayoutIds
import eu.dralania.swp.aota1185.R.string as NeighbourStringIds
import eu.dralania.swp.aota1185.R.color as SkeletonStyle

class NeighbourListsFragment : BaseSwpViewPagerFragment<TabsPagerBinding, NeighbourListsViewModel>(
    classType = NeighbourListsViewModel::class,
    layoutId = NeighbourLayoutIds.neighbourLists
) {

    /**
     * Lazy, so the skeleton is first built and shown when onPagerReady touches it; the explicit
     * show() there then runs on an already shown screen.
     */
    private val skeletonViewViewPager: SkeletonScreen by lazy {
        SkeletonBuilder.bind(binding.viewPager)
            .load(NeighbourLayoutIds.skeletonViewPager)
            .color(SkeletonStyle.standard)
            .show()
    }

    private val skeletonViewTabLayout: SkeletonScreen by lazy {
        SkeletonBuilder.bind(binding.tabLayout)
            .load(NeighbourLayoutIds.skeletonTabLayout)
            .color(SkeletonStyle.standard)
            .show()
    }

    override val screenName = "Neighbours_NeighboursList"

    override val titleResId: Int? = NeighbourStringIds.title

    override val pageLimit = 2

    override val pagerAdapter by lazy { NeighbourListPagerAdapter(childFragmentManager) }

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val viewPager: ViewPager
        get() = binding.viewPager

    override fun onPagerReady() {
        skeletonViewViewPager.show()
        skeletonViewTabLayout.show()
        viewModel.locationOptions.observe(viewLifecycleOwner, ::onListsLoaded)
    }

    /**
     * Can run many times, once per emission of location options; hiding the skeletons again is
     * harmless.
     */
    private fun onListsLoaded(lists: List<Pair<Long, String>>?) {
        skeletonViewViewPager.hide()
        skeletonViewTabLayout.hide()
        // Null and empty both hide the tabs; with the view model's data the list is empty only
        // when the locations were null, since otherwise an extra entry is put first.
        binding.tabLayout.setVisible(lists != null && lists.isNotEmpty())
        (viewPager.adapter as NeighbourListPagerAdapter).setLocations(lists)
    }
}
