/*
 * Shows the detail screen for one content block: a photo gallery, an attachment list and tap
 * targets for calling, web, Facebook and email. On view creation it starts observing the view
 * model's photos and content block, wires the click handlers, then installs the attachment
 * adapter. The observers push each new value into the gallery and the adapter, and every tap reads
 * the current content block at click time.
 */
package com.mitanix.feature_dashboard.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.toValidUrl as toWebUrl
import com.mitanix.baseapp.domain.utils.replaceItemDecoration
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_dashboard.ui.adapter.ContentBlockAttachmentAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import app.databinding.ContentBlockDetailBinding
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.mitanix.feature_dashboard.R
import app.util.dial

class ContentBlockDetailFragment : BaseSwpDetailFragment<ContentBlockDetailBinding, ContentBlockDetailViewModel>(
    ContentBlockDetailViewModel::class,
    R.layout.fragment_content_block_detail
) {
    private val blockType = "ContentBlock"

    // Views shared with the detail transition
    private val sharedElementViewList: List<View>
        // Built on each read, so it must only be read after the view exists; a missing
        // view or id makes the casts throw.
        get() = listOf(
            view?.findViewById<View>(R.id.headline) as TextView,
            view?.findViewById<View>(R.id.footer) as TextView,
            view?.findViewById<View>(R.id.body) as TextView,
            (view?.findViewById<View>(R.id.imageGallery) as ImageGalleryView).find<View>(R.id.imageView)
        )

    /**
     * The analytics screen name is taken from the fixed block type string.
     */
    override val screenName: String = blockType

    /**
     * This reads the getter above, so it builds a new list on each call and throws if any view is
     * missing.
     */
    override val detailViews: List<View> get() = sharedElementViewList

    //region Setup

    private fun setupListeners() {
        (view?.findViewById<View>(R.id.imageGallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, viewModel.photos.value)
        }

        // The tap is tracked and the number dialed only when a phone number is present; with no
        // number the tap does nothing.
        binding.imgCall.onClick {
            viewModel.contentBlock.value?.phoneNumber?.let {
                viewModel.trackAction("CallTap")
                binding.imgCall.context.dial(it)
            }
        }

        binding.imgWeb.onClick {
            viewModel.contentBlock.value?.website?.let {
                viewModel.trackAction("OpenOnWeb")
                // The website goes through toWebUrl before the browser is opened, the same way as
                // the Facebook link below.
                binding.imgWeb.context.browse(it.toWebUrl())
            }
        }

        binding.imgFacebook.onClick {
            viewModel.contentBlock.value?.facebook?.let {
                viewModel.trackAction("OpenOnFacebook")
                binding.imgFacebook.context.browse(it.toWebUrl())
            }
        }

        binding.imgEmail.onClick {
            viewModel.contentBlock.value?.email?.let {
                // The tracking event fires before the mail app is opened, so it is recorded even
                // if opening the mail app fails.
                viewModel.trackAction("SendEmail")
                binding.imgEmail.context.email(it)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.photos.observe(viewLifecycleOwner) {
            (view?.findViewById<View>(R.id.imageGallery) as ImageGalleryView).images = it
        }
        // The adapter cast relies on the adapter set in onViewCreated, which runs before LiveData
        // delivers values once the view is started. A null block passes null to submitList.
        viewModel.contentBlock.observe(viewLifecycleOwner) {
            (binding.recyclerViewContentBlockAttachmentList.adapter as ContentBlockAttachmentAdapter).submitList(
                it?.attachments)
        }
    }

    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        setupListeners()

        binding.recyclerViewContentBlockAttachmentList.replaceItemDecoration()
        // Tapping an attachment opens the value it passes through toWebUrl in the browser.
        binding.recyclerViewContentBlockAttachmentList.adapter = ContentBlockAttachmentAdapter {
            requireContext().browse(it.toWebUrl())
        }
    }

}
