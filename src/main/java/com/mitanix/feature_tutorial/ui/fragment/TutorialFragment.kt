/*
 * Shows a three-page tutorial in a ViewPager whose adapter is picked once, lazily, from
 * BuildingConfig: branded text pages for the SLG family, image-and-icon pages otherwise.
 * onViewCreated runs initAdapter, which wires the pager, the dots indicator and a scroll listener.
 * That listener reports the current page to analytics and, for the SLG family, relabels the
 * button. The button moves the pager forward and, on the last page, hands off to the view model.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import kotlinx.android.synthetic.main.fragment_tutorial.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener
import tutorial.ui.TutorialIconPagerAdapter
import tutorial.ui.TutorialTextPagerAdapter
import app.databinding2.TutorialFragmentBinding as FragmentTutorialBinding
import eu.dralania.swp.aota1185.R.drawable as DrawableIds
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.string as StringIds

class TutorialFragment : BaseSwpFragment<FragmentTutorialBinding, TutorialViewModel>(TutorialViewModel::class, LayoutIds.fragment_tutorial) {
    /**
     * Built on first access inside initAdapter, so requireContext runs only once the view exists;
     * the three lists are index-aligned, one entry per page, and the branded variant gives null
     * for the first page's image and both texts.
     */
    private val pagerAdapter: PagerAdapter by lazy {
        if (BuildingConfig.isSlgFamily()) {
            TutorialTextPagerAdapter(
                requireContext(),
                listOf(null,
                    if (BuildingConfig.isSpecialBuildingApp()) DrawableIds.tutorial_branded_flagship_page2 else DrawableIds.tutorial_branded_page2,
                    if (BuildingConfig.isSpecialBuildingApp()) DrawableIds.tutorial_branded_flagship_page3 else DrawableIds.tutorial_branded_page3
                ),
                listOf(null, StringIds.tutorial_branded_primary_page2, StringIds.tutorial_branded_primary_page3),
                listOf(null, StringIds.tutorial_branded_secondary_page2, StringIds.tutorial_branded_secondary_page3)
            )
        } else {
            TutorialIconPagerAdapter(
                requireContext(),
                listOf(DrawableIds.tutorial_image_page1, DrawableIds.tutorial_image_page2, DrawableIds.tutorial_image_page3),
                listOf(DrawableIds.tutorial_icon_page1, DrawableIds.tutorial_icon_page2, DrawableIds.tutorial_icon_page3),
                listOf(StringIds.tutorial_text_page1, StringIds.tutorial_text_page2, StringIds.tutorial_text_page3)
            )
        }
    }
    /**
     * Stays null here; screen names go straight to analytics from the pager listener instead.
     */
    override var screenName: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches the adapter before any click can read its page count.
        initAdapter()

        // advances to the next page, or finishes the tutorial on the last one
        skip_btn.onClick {
            // With three pages, currentItem 2 gives 3 == count, so the tutorial finishes; pages 0
            // and 1 just advance, and a null adapter makes the comparison false, so it also
            // advances.
            if (tutorial_pager.currentItem + 1 == tutorial_pager.adapter?.count)
                viewModel.onClickFinishTutorial()
            else
                tutorial_pager.currentItem += 1
        }
    }

    private fun initAdapter() {
        with(tutorial_pager) {
            // With three pages this keeps every page alive, so none is rebuilt while swiping.
            offscreenPageLimit = 2
            adapter = pagerAdapter

            swp_temp_worm_Dots_Indicator.setViewPager(this)
            onPageChangeListener {
                // Fires on every scroll frame, so the same screen name is reported repeatedly
                // during a swipe; it is keyed on currentItem, and any index beyond 2 reports null.
                onPageScrolled { _, _, _ ->
                    val screenName = when (currentItem) {
                        0 -> "Tutorial_Intro1"
                        1 -> "Tutorial_Intro2"
                        2 -> "Tutorial_Intro3"
                        else -> null
                    }
                    analytics.setCurrentScreen(requireActivity(), screenName, null)

                    if (BuildingConfig.isSlgFamily()) {
                        // Page 0 shows the first-page label and every later page the next label;
                        // other builds keep whatever text the layout gives the button.
                        skip_btn.setText(if (currentItem == 0) StringIds.tutorial_button_first else StringIds.tutorial_button_next)
                    }
                }
            }
        }
    }

}
