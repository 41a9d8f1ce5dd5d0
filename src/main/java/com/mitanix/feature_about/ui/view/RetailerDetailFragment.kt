/*
 * Shows one place's details: the view model's placeDetail fills the image gallery, and a shimmer
 * skeleton covers the content until the first value arrives. onViewCreated starts observing (which
 * shows the skeleton) and then wires the click handlers. Each contact button first records a
 * tracking action, then opens the current place's web address, phone, email or Facebook link, and
 * does nothing more when the place or that field is null. The skeleton screen is cached in a field
 * and dropped in onDestroyView.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.about.databinding.RetailerDetailBindingBase
import app.util.dial
import com.mitanix.base.device.extension.toHttpsUrl as toUrl
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.color as SkeletonStyle
import eu.dralania.swp.aota1185.R.id as ViewIds

class RetailerDetailFragment :
  BaseSwpDetailFragment<RetailerDetailBindingBase, RetailerDetailViewModel>(
    RetailerDetailViewModel::class,
    FeatureAboutBR.retailer_detail_fragment
  ) {
  /**
   * Null until skeletonView is first read, and reset in onDestroyView.
   */
  private var skeletonViewHolder: SkeletonScreen? = null

  /**
   * The first read binds the skeleton over binding.layoutContent and shows it at once; later reads
   * return the cached screen until onDestroyView clears it.
   */
  private val skeletonView: SkeletonScreen
    get() = skeletonViewHolder ?: Skeleton.bind(binding.layoutContent)
      .load(FeatureAboutBR.skeletonRetailerDetail)
      .color(SkeletonStyle.shimmer)
      .show()
      .also { skeletonViewHolder = it }

  override fun onDestroyView() {
    // Clearing the cache means a recreated view binds a new skeleton instead of reusing one tied
    // to the old layout.
    skeletonViewHolder = null
    super.onDestroyView()
  }

  override val screenName = "About_PlaceDetail"

  /**
   * Built on each read because it reads the fragment's view, which exists only after
   * onCreateView; the casts throw if any listed id is absent from the layout.
   */
  private val sharedElementViewList: List<View>
    get() = listOf(
      view?.findViewById<View>(ViewIds.txtTitle) as TextView,
      view?.findViewById<View>(ViewIds.txtCaption) as TextView,
      binding.txtSubtitle,
      binding.txtAnnotation,
      (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).findViewById<View>(ViewIds.imageView)
    )

  override val detailViews: List<View> get() = sharedElementViewList

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Needs the view to exist, so it runs after super; the skeleton is shown before any listener
    // is attached.
    observeViewModel()
    setupListeners()
  }

  private fun setupListeners() {
    (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).apply {
      onImageClickListener = { image, _ ->
        GalleryDialogFragment.show(childFragmentManager, image, null)
      }
    }

    // Every handler reads placeDetail at tap time, so a tap before data arrives only records the
    // tracking action.
    binding.imgWeb.onClick {
      viewModel.trackAction("OpenOnWeb")
      viewModel.placeDetail.value?.url?.let { binding.imgWeb.context.browse(it.toUrl()) }
    }

    binding.imgCall.onClick {
      viewModel.trackAction("CallTap")
      viewModel.placeDetail.value?.phone?.let { binding.imgCall.context.dial(it) }
    }

    binding.imgMessage.onClick {
      viewModel.trackAction("EmailTap")
      viewModel.placeDetail.value?.email?.let { binding.imgMessage.context.email(it) }
    }

    binding.imgFacebook.onClick {
      viewModel.trackAction("OpenOnFacebook")
      viewModel.placeDetail.value?.facebook?.let { binding.imgFacebook.context.browse(it.toUrl()) }
    }
  }

  private fun observeViewModel() {
    skeletonView.show()
    // Tied to the view lifecycle, so the observer stops with the view, in step with the skeleton
    // reset.
    viewModel.placeDetail.observe(viewLifecycleOwner) { place -> updateImages(place) }
  }

  private fun updateImages(place: Place?) {
    // Every emission hides the skeleton, a null place included, and a null place sets the gallery
    // images to null.
    skeletonView.hide()
    (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
      .images = place?.images
  }

}
