/*
 * Shows the dashboard as tabbed pages: the page list is built once and always holds the ABOUT
 * page, plus the NEIGHBOURHOOD page when BuildingConfig.isSlgFamily() is true. That list feeds
 * DashboardPagerAdapter, whose child fragments are hosted through childFragmentManager. The tab
 * strip is looked up in the inflated layout each time the base class asks for it.
 */
package com.mitanix.feature_dashboard.ui.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.feature_dashboard.ui.adapter.DashboardPagerAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel
import app.databinding.DashboardBinding
import com.mitanix.feature_dashboard.R

/**
 * Fragment for the "About Mainboard" tabbed view.
 */
class AboutMainboardFragment :
    BaseSwpViewPagerFragment<DashboardBinding, AboutMainboardViewModel>(
        AboutMainboardViewModel::class,
        R.layout.fragment_about_mainboard
    ) {

    override val offlineEnabled: Boolean = false

    override val titleResId = R.string.dashboard

    override val pageLimit = 2

    override val tabLayout: TabLayout?
        get() {
            // Safe cast: gives null before the view exists, or when the layout has no TabLayout
            // under this id.
            return view?.findViewById<View>(R.id.tabLayout) as? TabLayout
        }

    override val viewPager: ViewPager?
        get() {
            return null
        }

    override val screenName: String
        get() = "Home"

    /**
     * Computed once on first access, so a change in BuildingConfig afterwards does not change the
     * pages.
     */
    private val dashboardFragmentList by lazy {
        buildList {
            add(DashboardType.ABOUT)
            if (BuildingConfig.isSlgFamily()) {
                add(DashboardType.NEIGHBOURHOOD)
            }
        }
    }

    /**
     * requireContext() throws if the fragment is not attached, so the first access must happen
     * after attach.
     */
    override val pagerAdapter by lazy {
        DashboardPagerAdapter(requireContext(), childFragmentManager, dashboardFragmentList)
    }

    override fun onPagerReady() {
    }
}
