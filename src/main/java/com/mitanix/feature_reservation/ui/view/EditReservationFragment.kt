/*
 * Shows one reserved product: its images in a gallery, the booked time span as the subtitle, and a
 * button that asks for confirmation before cancelling. bindProduct runs on every
 * reservationProduct emission. The dates come from the view model's reservationFrames, not from
 * the product. Tapping a gallery image opens GalleryDialogFragment with that image and the
 * product's current images. The title, caption, subtitle and gallery image views reach the base
 * class through detailViews.
 */
package com.mitanix.feature_reservation.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import reservation.binding.EditReservationBinding
import com.mitanix.baseapp.domain.utils.toLongDateTime
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import eu.dralania.swp.aota1185.R.drawable as DimenIds
import eu.dralania.swp.aota1185.R.layout as ReservationLayoutIds
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import eu.dralania.swp.aota1185.R.drawable as TextStyleIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.util.ifBothNotNull

class EditReservationFragment : BaseSwpDetailFragment<EditReservationBinding, EditReservationViewModel>(
    EditReservationViewModel::class, ReservationLayoutIds.fragment_edit_reservation
) {

    /**
     * Resolved on each read; the casts throw if any view is absent, so it must only be
     * read after the view exists.
     */
    private val sharedElementViewList: List<View>
        get() = listOf(
            view?.findViewById<View>(ViewIds.shared_title_text) as TextView,
            view?.findViewById<View>(ViewIds.shared_caption_text) as TextView, binding.txtSubtitle,
            (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).find<View>(ViewIds.imageView)
        )

    /**
     * Each read rebuilds the list through the getter above, so it holds the current view's
     * instances rather than cached ones.
     */
    override val detailViews: List<View> get() {
        return sharedElementViewList
    }

    /**
     * Suppresses lint's restricted-API warning for this method only.
     */
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the fragment for options-menu callbacks.
        setHasOptionsMenu(true)
        setupObservers()

        (this.view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
            .onImageClickListener = { image, _ ->
                GalleryDialogFragment.show(
                    childFragmentManager,
                    image,
                    viewModel.reservationProduct.value?.images
                )
            }

        // OK calls onDeleteReservationClicked, and No has an empty action. Nothing is shown if the
        // fragment has no activity or the builder returns null.
        binding.btnCancelReservation.onClick {
            activity?.createActivityDialog(
                getString(ReservationStrings.cancel_reservation_question),
                null,
                true,
                TextStyleIds.cancel_reservation_dialog,
                Triple(
                    getString(ReservationStrings.global_action_ok),
                    DimenIds.positive_button
                ) { viewModel.onDeleteReservationClicked() },
                Triple(
                    getString(ReservationStrings.global_action_no),
                    DimenIds.negative_button
                ) { }
            )?.show()
        }
    }

    private fun setupObservers() {
        viewModel.reservationProduct.observe(viewLifecycleOwner) {
            bindProduct(it)
        }
    }

    private fun bindProduct(product: ReservationProduct?) {
        (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).images = product?.images

        // Uses the start of the first frame and the end of the last. The subtitle runs from
        // earliest to latest only when the frames are in time order, and an absent or empty list
        // gives null.
        val dateFrom = viewModel.reservationFrames?.firstOrNull()?.from?.toLongDateTime()
        val dateTo = viewModel.reservationFrames?.lastOrNull()?.to?.toLongDateTime()
        // Written only when both ends exist, for example "A - B" for formatted times A and B;
        // otherwise the earlier text stays.
        ifBothNotNull(dateFrom, dateTo) { timeFrom, timeTo ->
            binding.txtSubtitle.text = "$timeFrom - $timeTo"
        }
    }

    /**
     * A fixed name, returned unchanged on every read.
     */
    override val screenName: String get() {
        return "Reservation_ReservationDetail"
    }
}
