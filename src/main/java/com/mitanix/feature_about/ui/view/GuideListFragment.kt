package com.mitanix.feature_about.ui.view

import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.evmedex.domain.entity.Guide
import com.mitanix.feature_about.ui.adapter.GuideAdapter
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import databinding.GuideListBinding
import resources.FeatureAboutBR
import resources.StringIds

class GuideListFragment :
    BaseSwpListToolbarFragment<GuideListBinding, GuideListViewModel, Guide>(
        GuideListViewModel::class, FeatureAboutBR.fragment_guide_list
    ) {
    override val screenName: String = "About_Guides"

    /**
     * Lazy so viewModel is read only when a click happens, not at construction.
     */
    override val adapter: FooterProgressAdapter<Guide> by lazy {
        GuideAdapter().apply {
            // The clicked title and shared-element extras are passed on, presumably for the detail
            // transition.
            setOnItemClick { guide, title, position, extras ->
                viewModel.openGuide(guide, title, position, extras)
            }
        }
    }
    override val titleResId: Int = StringIds.title_guides
}
