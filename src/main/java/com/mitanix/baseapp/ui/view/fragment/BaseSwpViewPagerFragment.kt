package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.view.doOnPreDraw
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel

import kotlin.reflect.KClass

abstract class BaseSwpViewPagerFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
    classType: KClass<VIEW_MODEL>,
    @LayoutRes layoutId: Int
) : BaseSwpToolbarFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * Set after the first pager setup, so later view creations postpone the enter transition
     * until the view pager is drawn. Reset when state is restored from a saved bundle.
     */
    private var enterTransitionPending = false

    /**
     * Called at the end of [onViewCreated], after the view pager has been set up.
     */
    abstract fun onPagerReady()

    abstract val pagerAdapter: PagerAdapter?
    abstract val viewPager: ViewPager?
    abstract val tabLayout: TabLayout?

    /**
     * Offscreen page limit of the view pager.
     */
    abstract val pageLimit: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // A restored fragment never postpones, so its enter transition cannot wait on a pager
            // draw.
            enterTransitionPending = false
        }

        // setup view pager
        setupViewPager()

        onPagerReady()
    }

    private fun setupViewPager() {
        // False on the first setup, so only later view creations of the same instance postpone.
        if (enterTransitionPending && viewPager != null) {
            postponeEnterTransition()
        }
        viewPager?.let { viewPager: ViewPager ->
            viewPager.setOffscreenPageLimit(pageLimit)
            // When no adapter is created, the pager stays without one and the tabs get no pages.
            pagerAdapter?.apply { viewPager.setAdapter(this) }
            if (enterTransitionPending) {
                // Registered after setAdapter, so the transition starts on a frame that already
                // shows pages.
                viewPager.doOnPreDraw { startPostponedEnterTransition() }
            }
            tabLayout?.let { tabLayout: TabLayout ->
                tabLayout.setSmoothScrollingEnabled(true)
                // Tabs follow the pager and take their titles from the pager adapter.
                tabLayout.setupWithViewPager(viewPager)
            }
        }
        // Set after every setup, whether or not a pager exists.
        enterTransitionPending = true
    }

}
