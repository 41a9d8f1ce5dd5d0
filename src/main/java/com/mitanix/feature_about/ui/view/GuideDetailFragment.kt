/*
 * Shows one guide: its cover image in a gallery and its attachments in a list with a footer, both
 * filled from the view model's guide LiveData. onViewCreated registers the observer, sets the
 * gallery click listener and installs the attachment adapter that updateFromGuide casts to.
 * Tapping an attachment records an analytics action and then opens the attachment's value in a
 * browser.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.evmedex.domain.entity.Guide
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.adapter.GuideAttachmentAdapter
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import app.about.databinding.GuideDetailBinding
import app.ext.android.setVisible
import org.jetbrains.anko.browse
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class GuideDetailFragment :
    BaseSwpDetailFragment<GuideDetailBinding, GuideDetailViewModel>(
        GuideDetailViewModel::class, FeatureAboutBR.guide_detail_fragment
    ) {
    override val screenName: String = "About_GuideDetail"

    /**
     * Resolved on each read after the view exists; the casts throw if any of these views is
     * missing.
     */
    private val sharedElementViews: List<View>
        get() = listOf<View>(
            view?.findViewById<View>(ViewIds.txtLabel) as TextView,
            view?.findViewById<View>(ViewIds.txtTitle) as TextView,
            (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
                .findViewById<View>(ViewIds.imageView)!!
        )

    override val detailViews: List<View> get() = sharedElementViews

    private fun setupObservers() {
        viewModel.guide.observe(viewLifecycleOwner, ::updateFromGuide)
    }

    /**
     * The gallery gets a one-element list with the cover image, or null when the guide or its
     * cover is null.
     */
    private fun updateFromGuide(guide: Guide?) {
        (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).images =
            guide?.coverImage?.let { listOf(it) }
        // A null attachment list leaves the footer and the list unchanged; an empty list hides the
        // footer and submits an empty list.
        guide?.attachments?.let {
            binding.footerView.setVisible(it.isNotEmpty())
            (binding.recyclerView.adapter as GuideAttachmentAdapter).submitList(it)
        }
    }

    /**
     * The gallery dialog gets null instead of a list, so it opens with only the clicked image.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        (this.view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, null)
        }
        // The analytics action is sent before the browser is opened; browse starts a view intent
        // for the value the adapter passes.
        binding.recyclerView.adapter = GuideAttachmentAdapter {
            viewModel.sendAnalytics(action = "OpenDocument")
            requireContext().browse(it)
        }
    }
}
