/*
 * Shows the pager gallery as a regular screen inside a `BaseActivity`, reusing the dialog's
 * binding class under another name. The base class supplies the binding and the
 * `GalleryViewModel`. The enter transition is postponed in `onViewCreated` and started after the
 * pager's first pre-draw once images are bound. Swipes report the page to the view model, and
 * `currentPage` moves the pager back. The page callback lives from `onViewCreated` until
 * `onDestroyView`.
 */
package com.mitanix.component_gallery.ui.view

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import databinding.FragmentGalleryDialogBinding as FragmentGalleryBinding
import resources.LayoutIds

class GalleryFragment : BaseSwpFragment<FragmentGalleryBinding, GalleryViewModel>(GalleryViewModel::class, LayoutIds.fragmentGallery) {
    override val screenName: String? = null

    /**
     * Sends each selected page position, from a swipe or from `selectPage`, to the view model.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.setCurrentPage(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in `onCreate`, before `onViewCreated` postpones the enter transition.
        setupTransitionAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback here pairs with its registration in `onViewCreated`, so a
        // recreated view does not stack callbacks.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Postponed before the observers are attached, so the pre-draw listener set in
        // `bindImages` can release it.
        postponeEnterTransition()
        setupToolbar()
        observeViewModel()
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun observeViewModel() {
        viewModel.images.observe(viewLifecycleOwner, Observer { bindImages(it) })
        viewModel.currentPage.observe(viewLifecycleOwner, Observer { selectPage(it) })
    }

    private fun bindImages(images: List<Image>?) {
        if (null != images) {
            binding.viewPager.adapter = GalleryPagerAdapter(GalleryPagerAdapter.Type.LARGE, images)
        }
        // schedule transition start for when layout is complete
        binding.viewPager.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    private fun selectPage(page: Int?) {
        if (null != page) {
            // Skips the echo from `pageChangeCallback` when the pager already shows this page. The
            // jump has no animation.
            if (binding.viewPager.currentItem != page) {
                binding.viewPager.setCurrentItem(page, false)
            }
        }
    }

    private fun setupToolbar() {
        val baseActivity = requireActivity() as BaseActivity
        baseActivity.setSupportActionBar(binding.toolbar)
        // The title is read once from the view model's current value. Later title changes are not
        // observed on this screen.
        baseActivity.supportActionBar?.title = viewModel.title.value
        val toolbar = binding.toolbar
        // Also hands the toolbar to the activity through `setToolbar`, after it has become the
        // support action bar.
        baseActivity.setToolbar(toolbar)
        binding.toolbar.setNavigationOnClickListener{
            onNavigationClick(baseActivity, it)
        }
    }

    /**
     * Navigation goes through the activity's back handling instead of closing a dialog.
     */
    private fun onNavigationClick(baseActivity: BaseActivity, v: View){
        baseActivity.onBackPressed()
    }
}
