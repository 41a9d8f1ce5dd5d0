/*
 * Shows a dialog gallery of images. The companion `show` packs the image list and the starting
 * index into a JSON argument, and the Koin view model is built from those arguments. The view
 * model's LiveData then drives the large pager, an optional thumbnail strip and the toolbar title.
 * A swipe or a thumbnail tap reports the page to the view model, and its `currentPage` value moves
 * the pager and the thumbnail selection. While paused, the host activity is held in portrait.
 */
package com.mitanix.component_gallery.ui.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import com.mitanix.component_gallery.ui.adapter.SmallGalleryAdapter
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import databinding.FragmentGalleryDialogBinding
import json.JsonHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.style as ThemeIds

class GalleryDialogFragment : AppCompatDialogFragment(), LifecycleObserver {
    companion object {
        fun show(fragmentManager: FragmentManager, image: Image, images: List<Image>?) {
            val fragment = GalleryDialogFragment()
            // A null or empty list falls back to the single image, so `indexOf` gives 0. With a
            // non-empty list that lacks the image, `indexOf` gives -1, and that value goes into
            // `Gallery` unchanged.
            val imageList = if (images.isNullOrEmpty()) {
                listOf(image)
            } else {
                images
            }
            fragment.arguments = bundleOf(
                "galleryJson" to JsonHelper.toJson(Gallery(imageList, imageList.indexOf(image)))
            )
            fragment.show(fragmentManager, "galleryDialog")
        }
    }

    /**
     * Hands the whole arguments bundle, which holds `galleryJson`, to the view model as its
     * parameter. Without arguments, no parameter is passed.
     */
    val viewModel by viewModel<GalleryViewModel> { this.arguments?.let { parametersOf(it) } ?: parametersOf() }

    /**
     * Every page selection (a swipe, a thumbnail tap or `setCurrentItem` from `selectPage`) lands
     * here and is pushed to the view model, whose `currentPage` observers react to it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.setCurrentPage(position)
        }
    }

    lateinit var binding: FragmentGalleryDialogBinding

    override fun getTheme(): Int {
        return ThemeIds.galleryDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // `attachToRoot` is false because the fragment attaches the returned root view itself.
        binding = DataBindingUtil.inflate<FragmentGalleryDialogBinding>(inflater, LayoutIds.fragment_gallery_dialog, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // `binding` is lateinit and is set in `onCreateView`, so it is available here. The
        // callback must be removed so the pager does not keep a reference to this fragment's view
        // model.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onPause() {
        super.onPause()
        // lock the orientation to portrait while paused
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        // undo change in onPause
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun observeViewModel() {
        viewModel.images.observe(viewLifecycleOwner, Observer { bindImages(it) })
        viewModel.currentPage.observe(viewLifecycleOwner, Observer { selectPage(it) })
        viewModel.title.observe(viewLifecycleOwner, Observer { showTitle(it) })
    }

    private fun bindImages(images: List<Image>?) {
        if (null != images) {
            binding.viewPager.adapter = GalleryPagerAdapter(GalleryPagerAdapter.Type.LARGE, images)
            // `smallGallery` is nullable in the binding, so the thumbnail strip is set up only
            // when the inflated layout contains it.
            binding.smallGallery?.apply {
                val smallGalleryAdapter = SmallGalleryAdapter(
                    onItemClick = { clickedImage ->
                        viewModel.images.value?.let { currentImages ->
                            binding.viewPager.currentItem = currentImages.indexOfFirst { image -> image.imageId == clickedImage.imageId }
                        }
                    })
                // The highlight starts on the first thumbnail. `selectPage` moves it whenever
                // `currentPage` emits.
                smallGalleryAdapter.setSelectedPosition(0)
                smallGalleryAdapter.submitList(images)
                adapter = smallGalleryAdapter
            }
        }

        // schedule transition start for when layout is complete
        binding.viewPager.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun selectPage(page: Int?) {
        if (null != page) {
            // A pager change reports the same page back through the callback. This comparison
            // keeps that echo from setting the pager again. The jump has no animation.
            if (binding.viewPager.currentItem != page) {
                binding.viewPager.setCurrentItem(page, false)
            }

            // Both casts rely on `bindImages` having installed a `SmallGalleryAdapter`, and on the
            // layout using a `LinearLayoutManager`.
            binding.smallGallery?.apply {
                (adapter as SmallGalleryAdapter).setSelectedPosition(page)
                (layoutManager as LinearLayoutManager).smoothScrollToPosition(this, RecyclerView.State(), page)
            }
        }
    }

    /**
     * A null title clears the toolbar text.
     */
    private fun showTitle(title: String?) {
        binding.toolbar.title = title
    }

    /**
     * The toolbar's navigation button closes the dialog.
     */
    private fun onNavigationClick(v: View) {
        dismiss()
    }
}
