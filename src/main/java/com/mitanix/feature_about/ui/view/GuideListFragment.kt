/*
 * A toolbar screen listing guides, which supplies the base list fragment with its adapter, title
 * and screen name. Item clicks pass the guide, title, position and extras on to
 * viewModel.openGuide.
 */
package com.mitanix.feature_about.ui.view

import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.evmedex.domain.entity.Guide
import com.mitanix.feature_about.ui.adapter.GuideAdapter
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import app.about.databinding.GuideListBinding
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.string as StringIds

class GuideListFragment :
    BaseSwpListToolbarFragment<GuideListBinding, GuideListViewModel, Guide>(
        GuideListViewModel::class, FeatureAboutBR.guide_list_fragment
    ) {
    override val screenName: String = "About_Guides"

    /**
     * Created lazily on first access, so each fragment instance builds one adapter.
     */
    override val adapter: FooterProgressAdapter<Guide> by lazy {
        GuideAdapter().apply {
            setOnItemClickListener { guide, title, position, extras ->
                viewModel.openGuide(guide, title, position, extras)
            }
        }
    }
    /**
     * String resource the base toolbar fragment uses as the screen title.
     */
    override val titleResId: Int = StringIds.title_guides
}
