/*
 * Shows the detail screen for one metrics item. The fragment observes the view model's detail
 * LiveData to fill the image gallery, and it wires clicks that open the gallery dialog or a
 * browser for the item's web or Google Play link. onViewCreated runs the base setup first, then
 * observation, then listeners, because both need the created view. Click handlers read the
 * detail's current value at click time, so before data arrives they either do nothing or pass a
 * null gallery.
 */
package com.mitanix.feature_metrics.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.mitanix.base.device.extension.toValidUrl
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel

import eu.dralania.swp.aota1185.R.layout as DetailInflater
import eu.dralania.swp.aota1185.R.id as MetricsViewIds

import metrics.databinding.MetricsDetailBindingBase

import org.jetbrains.anko.browse
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class MetricsDetailFragment : BaseSwpDetailFragment<
        MetricsDetailBindingBase,
        MetricsDetailViewModel>(
        MetricsDetailViewModel::class,
        DetailInflater.inflate
) {
    override val screenName: String = "Metrics"

    /**
     * The views are looked up on each read; reading it before the view exists makes
     * the non-null casts throw.
     */
    override val detailViews: List<View>
        get() = listOf(
                view?.findViewById<View>(MetricsViewIds.vPostDate) as TextView,
                view?.findViewById<View>(MetricsViewIds.vLabel) as TextView,
                binding.txtSubtitle,
                (view?.findViewById<View>(MetricsViewIds.imageGallery) as ImageGalleryView).find<View>(
                        MetricsViewIds.imageView
                )
        )

    private fun setupListeners() {
        // The cast throws if the view is absent, so this must only run from onViewCreated onward.
        val gallery = view?.findViewById<View>(MetricsViewIds.imageGallery) as ImageGalleryView

        // The dialog gets the whole current gallery list, which is still null until the detail has
        // loaded.
        gallery.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, viewModel.metricsDetail.value?.gallery)
        }

        binding.btnWeb.onClick {
            // The action is tracked before the detail and URL are checked, so it is reported even
            // when no page opens.
            viewModel.trackAction("OpenOnWeb")
            viewModel.metricsDetail.value?.let { info ->
                info.url?.let {
                    requireContext().browse(it.toValidUrl())
                }
            }
        }

        // Reports the same "OpenOnWeb" action as the web button but opens the item's Google Play
        // link.
        binding.imgGooglePlay.onClick {
            viewModel.trackAction("OpenOnWeb")
            viewModel.metricsDetail.value?.let { info ->
                info.googlePlayUrl?.let {
                    requireContext().browse(it.toValidUrl())
                }
            }
        }
    }

    private fun observeMetrics() {
        // Bound to viewLifecycleOwner, so the observer stops with the view rather than the
        // fragment, and null details are skipped.
        viewModel.metricsDetail.observe(viewLifecycleOwner, Observer {
            it?.let(::bindImages)
        })
    }

    private fun bindImages(info: MetricsDetailItem) {
        val gallery = view?.findViewById<View>(MetricsViewIds.imageGallery) as ImageGalleryView
        // Each emission replaces the whole image list, so the gallery always matches the latest
        // detail.
        gallery.images = info.gallery
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMetrics()
        setupListeners()
    }
}
