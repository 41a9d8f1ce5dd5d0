package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.about.databinding.RetailerDetailBindingBase
import app.util.dial
import com.mitanix.base.device.extension.toUrl
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.sdk27.coroutines.onClick
import resources.FeatureAboutBR
import resources.SkeletonStyle
import resources.ViewIds
import t4.e_2
import t4.i_2

class RetailerDetailFragment :
  BaseSwpDetailFragment<RetailerDetailBindingBase, RetailerDetailViewModel>(
    RetailerDetailViewModel::class,
    FeatureAboutBR.fragmentRetailerDetail
  ) {
  /**
   * Skeleton overlay drawn over layoutContent with the retailer-detail skeleton layout and shimmer
   * style.
   */
  private val skeletonView: i_2 by lazy {
    e_2.b(binding.layoutContent)
      .h(FeatureAboutBR.skeletonRetailerDetail)
      .g(SkeletonStyle.shimmer)
      .i()
  }

  private val screenName = "About_PlaceDetail"

  /**
   * Built lazily because it reads the fragment's view, which exists only after onCreateView; the
   * casts throw if any listed id is absent from the layout.
   */
  private val sharedElementViewList: List<View> by lazy {
    listOf(
      view?.findViewById<View>(ViewIds.txtTitle) as TextView,
      view?.findViewById<View>(ViewIds.txtCaption) as TextView,
      binding.txtSubtitle,
      binding.txtAnnotation,
      (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).findViewById<View>(ViewIds.galleryImage)
    )
  }

  /**
   * The views returned here are the ones the base detail fragment uses as shared elements for the
   * transition.
   */
  override fun getDetailViews(): List<View> = sharedElementViewList

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()
    setupListeners()
  }

  private fun setupListeners() {
    (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).apply {
      setOnImageClickListener { image, _ ->
        GalleryDialogFragment.show(childFragmentManager, image, null)
      }
    }

    // Each contact button records its action even when the matching place field is null; the
    // intent only starts when both the loaded place and that field are non-null.
    binding.imgWeb.onClick {
      viewModel.trackAction("OpenOnWeb")
      viewModel.getPlaceDetail().value?.url?.let { binding.imgWeb.context.browse(it.toUrl()) }
    }

    binding.imgCall.onClick {
      viewModel.trackAction("CallTap")
      viewModel.getPlaceDetail().value?.phone?.let { binding.imgCall.context.dial(it) }
    }

    binding.imgMessage.onClick {
      viewModel.trackAction("EmailTap")
      viewModel.getPlaceDetail().value?.email?.let { binding.imgMessage.context.email(it) }
    }

    binding.imgFacebook.onClick {
      viewModel.trackAction("OpenOnFacebook")
      viewModel.getPlaceDetail().value?.facebook?.let { binding.imgFacebook.context.browse(it.toUrl()) }
    }
  }

  /**
   * The skeleton is shown before observing, so it covers the content until the first place value
   * arrives.
   */
  private fun observeViewModel() {
    skeletonView.b()
    viewModel.getPlaceDetail().observe(viewLifecycleOwner) { place -> updateImages(place) }
  }

  private fun updateImages(place: Place) {
    // Hides the skeleton on each emitted place, so later emissions call it again after it is
    // already hidden.
    skeletonView.a()
    (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
      .setImages(place.images)
  }

  override fun getScreenName() = screenName
}
