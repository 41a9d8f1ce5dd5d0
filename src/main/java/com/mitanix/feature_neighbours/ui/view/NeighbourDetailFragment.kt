/*
 * Shows one neighbouring company's detail: a skeleton placeholder covers the content while the
 * view model's companyDetail has no value, and each observed value hides it and fills the image
 * gallery. Action icons read the current companyDetail at tap time, log a named action through the
 * view model, then open the web, phone, email, Facebook or LinkedIn target if that field is
 * present. onViewCreated starts observation before wiring listeners, and onDestroyView drops the
 * cached skeleton so the next view builds one bound to its own layout.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.mitanix.base.device.extension.toHttpsUrl as withScheme
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import eu.dralania.swp.aota1185.R.color as RequestBuilder
import eu.dralania.swp.aota1185.R.id as ViewIds
import eu.dralania.swp.aota1185.R.layout as Layouts
import com.mitanix.feature_neighbours.databinding.FragmentNeighbourDetailBinding as ContentBlock
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.util.dial
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

class NeighbourDetailFragment :
        BaseSwpDetailFragment<ContentBlock, NeighbourDetailViewModel>(
                NeighbourDetailViewModel::class,
                Layouts.fragmentNeighbourDetail) {


    // Placeholder shown over the content until the company detail arrives
    private var skeletonViewHolder: SkeletonScreen? = null

    /**
     * The first read binds a skeleton to binding.layoutContent, shows it and caches it; later
     * reads return the cached one until onDestroyView clears it.
     */
    private val skeletonView: SkeletonScreen
        get() = skeletonViewHolder ?: Skeleton.bind(binding.layoutContent)
                .load(Layouts.skeletonNeighbourDetail)
                .color(RequestBuilder.skeleton_color)
                .show()
                .also { skeletonViewHolder = it }

    override fun onDestroyView() {
        // Cleared before super so a skeleton tied to the destroyed view is never reused by the
        // next view instance.
        skeletonViewHolder = null
        super.onDestroyView()
    }

    override val screenName = "Neighbours_NeighbourDetail"

    // Views that take part in the shared element transition
    override val detailViews: List<View>
        // The casts throw if the view is absent, so this must be read after onCreateView.
        // Built on each read, it holds the views of the current view instance.
        get() = listOf(
                view?.findViewById<View>(ViewIds.txtHeader) as TextView,
                view?.findViewById<View>(ViewIds.txtTitle) as TextView,
                binding.txtSubtitle,
                binding.txtAnnotation,
                (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
                        .find<View>(ViewIds.imageView)
        )

    /**
     * Each handler reads companyDetail.value at click time rather than capturing it, so taps use
     * the latest data; a tap before any value arrives only tracks the action.
     */
    private fun setupListeners() {
        (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
                .onImageClickListener = { imageData, _ ->
                    GalleryDialogFragment.show(childFragmentManager,
                            imageData,
                            null)
                }

        binding.imgWeb.onClick {
            // Tracking happens even when url is null; only the browse call is skipped.
            viewModel.trackAction("OpenOnWeb")
            viewModel.companyDetail.value?.url?.let { binding.imgWeb.context.browse(it.withScheme()) }
        }


        binding.imgCall.onClick {
            viewModel.trackAction("CallTap")
            viewModel.companyDetail.value?.phone?.let {
                binding.imgCall.context.dial(it)
            }
        }

        binding.imgMessage.onClick {
            viewModel.trackAction("EmailTap")
            viewModel.companyDetail.value?.email?.let {
                binding.imgMessage.context.email(it)
            }
        }

        binding.imgFacebook.onClick {
            viewModel.trackAction("OpenOnFacebook")
            viewModel.companyDetail.value?.facebook?.let {
                binding.imgFacebook.context.browse(it.withScheme())
            }
        }

        binding.imgLinkedin.onClick {
            viewModel.trackAction("OpenOnLinkedin")
            viewModel.companyDetail.value?.linkedin?.let {
                binding.imgLinkedin.context.browse(it.withScheme())

            }
        }
    }

    /**
     * Runs for each companyDetail emission; a null company, or one without an image, sets images
     * to null, otherwise to a one-element list.
     */
    private fun updateGalleryImages(company: Company?) {
        skeletonView.hide()

        (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).images = company?.image?.let { listOf(it) }
    }

    private fun observeViewModel() {
        // Shown before observing so the placeholder covers the content until the first value; a
        // value already held is delivered once the view lifecycle starts.
        skeletonView.show()

        // Bound to viewLifecycleOwner so the observer goes away with the view and is added again
        // for a new one.
        viewModel.companyDetail.observe(viewLifecycleOwner, Observer {
            updateGalleryImages(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupListeners()
    }


}
