/*
 * Supplies one MainboardFragment page for each DashboardType in the given list, in list order,
 * with a title chosen by build family. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page reaches the resumed state.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import extensions.withArgs as with
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.view.MainboardFragment

/**
 * FragmentStatePagerAdapter for displaying the Mainboards.
 */
class DashboardPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val dashboardFragmentMap: List<DashboardType>
) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = dashboardFragmentMap.size

    override fun getPageTitle(position: Int): CharSequence {
        // For the SLG family, slgTitleRes is resolved through context.getString; otherwise
        // swpTitleRes is returned as it is.
        return if (BuildingConfig.isSlgFamily())
            context.getString(dashboardFragmentMap[position].slgTitleRes)
        else
            dashboardFragmentMap[position].swpTitleRes
    }

    /**
     * Each call creates a new fragment and passes it this position's DashboardType with
     * showToolbar set to false.
     */
    override fun getItem(position: Int): Fragment =
        MainboardFragment().with(
            "dashboardType" to dashboardFragmentMap[position],
            "showToolbar" to false
        )
}
