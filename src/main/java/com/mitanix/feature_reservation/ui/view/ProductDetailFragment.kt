/*
 * Shows one reservable product: an image gallery, a date/time picker, a list of bookable time
 * frames and a create button. observeViewModel links the view model's LiveData to these views. The
 * selected-frames observer chooses between updateFrameVisibility and showDateWarning. The first
 * shows the frame list and hides the next-available-day button. The second hides the list and may
 * offer that button. A skeleton placeholder over the frame list is built on first use and dropped
 * in onDestroyView, so each new view binds its own. onViewCreated registers the observers, then
 * installs the frames adapter and a single divider on the list.
 */
package com.mitanix.feature_reservation.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DividerItemDecoration
import com.mitanix.baseapp.domain.utils.isToday
import com.mitanix.baseapp.domain.utils.slideDown
import com.mitanix.baseapp.domain.utils.slideUp
import com.mitanix.baseapp.domain.utils.toLongDate
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import org.joda.time.DateTime
import reservation.binding.ProductDetailBinding
import reservation.ui.ReservationFramesAdapter
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import eu.dralania.swp.aota1185.R.color as ColorIds
import eu.dralania.swp.aota1185.R.layout as ReservationLayoutIds
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import eu.dralania.swp.aota1185.R.dimen as SpacingIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import app.ext.android.hide
import app.ext.android.setVisible
import app.ext.android.show
import kotlin.math.roundToInt

internal class ProductDetailFragment : BaseSwpDetailFragment<ProductDetailBinding, ProductDetailViewModel>(
    ProductDetailViewModel::class,
    ReservationLayoutIds.productDetailLayout) {

    override val screenName: String = "Reservation_ItemDetail"

    /**
     * Resolved on each read because the views exist only after the layout is inflated; reading it
     * earlier would fail the casts.
     */
    override val detailViews: List<View>
        get() = listOf(
            this@ProductDetailFragment.view?.findViewById<View>(ViewIds.titleId) as TextView,
            this@ProductDetailFragment.view?.findViewById<View>(ViewIds.subtitleId) as TextView,
            binding.textProductInfo,
            (this@ProductDetailFragment.view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
                .findViewById<View>(ViewIds.imageView)
        )

    /**
     * Lazy, so one adapter serves the fragment across view recreations. The skeleton and the
     * recycler are both given this same instance. A tapped frame goes straight to
     * viewModel.onFrameClicked.
     */
    private val reservationFramesAdapter by lazy {
        ReservationFramesAdapter().apply {
            setOnFrameSelected { reservationFrame ->
                viewModel.onFrameClicked(reservationFrame)
            }
        }
    }

    /**
     * Null until skeletonView is first read, and null again after onDestroyView.
     */
    private var skeletonViewHolder: SkeletonScreen? = null

    /**
     * The first read binds the skeleton to the current recycler and shows it at once. Later reads
     * return the cached screen. So the first call to skeletonView.hide() builds and shows a
     * skeleton, then hides it.
     */
    private val skeletonView: SkeletonScreen
        get() = skeletonViewHolder ?: Skeleton.bind(binding.recyclerFrames)
            .adapter(reservationFramesAdapter)
            .load(ReservationLayoutIds.skeletonLayout)
            .color(ColorIds.icon)
            .show()
            .also { skeletonViewHolder = it }

    override fun onDestroyView() {
        // Cleared before the view goes, so the next view binds a fresh skeleton to its new
        // recycler and not to the destroyed one.
        skeletonViewHolder = null
        super.onDestroyView()
    }

    /**
     * For a start warning, stringResId is filled with the next available frame's start date. With
     * no next frame, the default warning is shown and stringResId is ignored. For an end warning,
     * it is filled with today plus maxReservationBefore days, taken as 0 when missing. For
     * example, 30 gives the date 30 days ahead. In both cases the frame list is hidden, and the
     * create button goes too.
     */
    private fun showDateWarning(stringResId: Int, isStart: Boolean) {
        binding.datetimePicker.setWarning(
            if (isStart) viewModel.getReservationProductLiveData().value?.nextAvailableFrame?.from?.let { getString(stringResId, it.toLongDate()) } ?: getString(
                ReservationStrings.reservation_default_warning)
            else getString(stringResId, DateTime.now().plusDays(viewModel.getReservationProductLiveData().value?.maxReservationBefore ?: 0).toLongDate()))

        binding.recyclerFrames.hide()
        // The next-available-day button only makes sense when the product reports a next free
        // frame.
        binding.btnFindNextAvailableDay.setVisible(viewModel.getReservationProductLiveData().value?.nextAvailableFrame != null)
        hideCreateButton()
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        binding.datetimePicker.bindDataSource(viewModel.getSelectedIntervalLiveData(), viewModel.getEditableLiveData(), false, timeClickable = false)
        // A null product counts as bookable for the picker. The create-button layout is made
        // visible only when isBookable is exactly false.
        viewModel.getReservationProductLiveData().observe(viewLifecycleOwner) { reservationProduct ->
            binding.datetimePicker.setVisible(reservationProduct?.isBookable ?: true)
            binding.layoutButtonCreate.setVisible(reservationProduct?.isBookable == false)

            (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).images = reservationProduct?.images
            // The asset label is only attempted for a non-null product.
            reservationProduct
                ?.also(::addAssetLabel)
        }
        // A null value counts as not editable and hides the skeleton.
        viewModel.getEditableLiveData().observe(viewLifecycleOwner) { isEditable ->
            if (isEditable == true) {
                skeletonView.show()
            } else {
                skeletonView.hide()
            }
        }
        // Frames are shown when a selection exists and either the interval does not start today or
        // the selection gives a start/end. The create button appears only in the second case. A
        // selection with no start/end gets the no-availability-for-selection warning. With no
        // selection, a start later than now plus maxReservationBefore days gets the after-time
        // warning. For example, a limit of 14 and a start 20 days away. Any other case gets the
        // plain warning.
        viewModel.getSelectedFramesLiveData().observe(viewLifecycleOwner) { selectedFrames ->
            if (selectedFrames != null
                && (viewModel.getSelectedIntervalLiveData().value?.start
                    ?.let { !it.isToday() } == true || viewModel.getStartEndFromSelection() != null)) {
                updateFrameVisibility(viewModel.getStartEndFromSelection() != null)
                return@observe
            }
            if (selectedFrames != null && viewModel.getStartEndFromSelection() == null) {
                showDateWarning(ReservationStrings.reservation_no_availability_for_selection, true)
            } else {
                if (DateTime.now().plusDays(viewModel.getReservationProductLiveData().value?.maxReservationBefore ?: 0)
                        .isBefore(viewModel.getSelectedIntervalLiveData().value?.start)) {
                    showDateWarning(ReservationStrings.reservation_no_availability_after_time, false)
                } else {
                    showDateWarning(ReservationStrings.reservation_no_availability, true)
                }
            }
        }
        viewModel.getAdapterFrames().observe(viewLifecycleOwner) { items ->
            if (items?.firstOrNull()?.frame?.from.let { items == null || it == null || !it.isAfterNow }) {
                showDateWarning(ReservationStrings.reservation_no_availability, true)
            } else {
                // The skeleton is hidden before the safe cast below reads the recycler's adapter.
                skeletonView.hide()

                (binding.recyclerFrames.adapter as? ReservationFramesAdapter)
                    ?.also {
                        // The product is set before the list is submitted.
                        it.product = viewModel.getReservationProductLiveData().value
                        it.submitList(items)
                    }
            }
        }
    }

    /**
     * This is guarded on GONE, while hideCreateButton is guarded on VISIBLE. So a layout that is
     * INVISIBLE is left alone by both.
     */
    private fun showCreateButton() {
        with(binding.layoutButtonCreate) {
            if (this.visibility == View.GONE) {
                this.isEnabled = true
                this.slideUp()
            }
        }
    }

    private fun hideCreateButton() {
        with(binding.layoutButtonCreate) {
            if (this.visibility == View.VISIBLE) {
                this.isEnabled = false
                this.slideDown()
            }
        }
    }

    private fun updateFrameVisibility(hasAvailability: Boolean) {
        // When there is no availability, a single space is passed instead of null. The picker then
        // gets a warning value with no readable text, while null clears it.
        binding.datetimePicker.setWarning(if (hasAvailability) null else " ")
        binding.recyclerFrames.show()
        binding.btnFindNextAvailableDay.hide()
        if (hasAvailability) {
            showCreateButton()
        } else {
            hideCreateButton()
        }
    }

    /**
     * Adds a label only for ASSET products, and only when no TextView with assetLabelId is already
     * in the view. A missing count shows as "0". The label is pinned to the root's top-start
     * corner. It gets the padding dimension as margin on the start, end and bottom, and four times
     * that on top. For example, 8 px gives a 32 px top margin.
     */
    private fun addAssetLabel(product: ReservationProduct) {
        if (product.type == ReservationAssetType.ASSET) {
            this@ProductDetailFragment.view?.findViewById<View>(ViewIds.assetLabelId)
                .also { assetLabel ->
                    if (assetLabel !is TextView) {
                        // Inflated with no parent, which is why its layout params are built by
                        // hand below.
                        val textView = layoutInflater.inflate(ReservationLayoutIds.warningLayout, null) as TextView
                        textView
                            .also {
                                it.show()
                            }
                            .also {
                                it.text = getString(ReservationStrings.reservation_asset_count_format, (product.count ?: 0).toString())
                            }
                            .also {
                                it.layoutParams = ConstraintLayout.LayoutParams(
                                    ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT)
                                    .apply {
                                        val margin = it.context.resources.getDimension(SpacingIds.paddingId).roundToInt()
                                        setMargins(margin, margin * 4, margin, margin)
                                    }
                            }
                            .also { label ->
                                (this@ProductDetailFragment.view?.findViewById<View>(ViewIds.rootLayoutId) as ConstraintLayout)
                                    .also {
                                        it.addView(label)
                                    }
                                    .also {
                                        // Cloning first keeps the root's existing constraints;
                                        // only the label's top and start links are added.
                                        ConstraintSet().also { set ->
                                            set.clone(it)
                                            set.connect(label.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                            set.connect(label.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                            set.applyTo(it)
                                        }
                                    }
                            }
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In edit mode the shared-element enter and return transitions are switched off.
        if (viewModel.isEditMode()) {
            sharedElementEnterTransition = null
            sharedElementReturnTransition = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        observeViewModel()
        (this@ProductDetailFragment.view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
            .onImageClickListener = { image, _ ->
                GalleryDialogFragment.show(childFragmentManager,
                    image,
                    viewModel.getReservationProductLiveData().value?.images)
            }
        binding.recyclerFrames.also {
            it.adapter = reservationFramesAdapter
            // All existing decorations are removed first, so the list ends up with exactly one
            // vertical divider.
            while (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }
    }
}
