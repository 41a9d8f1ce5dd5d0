/*
 * Shows one canteen's details by observing three view model streams (the canteen, photo upload
 * URIs keyed by id, and lunch menus) and pushing each value into views. onViewCreated attaches
 * click handlers first and observers second, and every observer is tied to the view lifecycle. A
 * loaded canteen fills the image gallery, the business hours panel and the lunch menu action
 * buttons, and it may add a status label to the root layout at runtime. The lunch menu's "show
 * more" state lives in the view model as lastRequestedId, which every redraw passes back.
 */
package com.mitanix.feature_canteen.ui.view

import ac.applyLabelStyle
import app.ext.android.setVisible
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import eu.dralania.swp.aota1185.R.layout as CanteenDetailBindingIds
import eu.dralania.swp.aota1185.R.color as ColorRes
import eu.dralania.swp.aota1185.R.dimen as DimenRes
import eu.dralania.swp.aota1185.R.drawable as DrawableRes
import eu.dralania.swp.aota1185.R.id as IdRes
import eu.dralania.swp.aota1185.R.string as StringRes
import eu.dralania.swp.aota1185.R.style as StyleRes
import canteenbinding.CanteenDetailFragmentBinding as FragmentCanteenDetailBinding
import app.ext.android.ContextColorUtils.getColorCompat
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textAppearance
import java.lang.Math.round as roundToInt
import app.util.dial

/**
 * Passes the view model class and the layout to the superclass, which supplies binding, viewModel
 * and the gallery bottom sheet members used below.
 */
class CanteenDetailFragment :
    BaseSwpDetailFragment<FragmentCanteenDetailBinding, CanteenDetailViewModel>(
        CanteenDetailViewModel::class, CanteenDetailBindingIds.layout_canteen_detail
    ) {

    override val screenName = "Restaurants_RestaurantDetail"

    /**
     * Resolved on each read, so it must not be read before the view exists; the list holds views
     * of the current view instance.
     */
    private val sharedElements: List<View>
        get() = listOf<View>(
            view?.findViewById<View>(IdRes.tv_name) as TextView,
            binding.txtLocationName,
            (view?.findViewById<View>(IdRes.image_gallery_view) as ImageGalleryView).findViewById<View>(IdRes.imageView),
            view?.findViewById<View>(IdRes.txt_less_info) as TextView
        )

    /**
     * Each read rebuilds the list through sharedElements, so the views returned always belong to
     * the current view.
     */
    override val detailViews: List<View>
        get() = sharedElements

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers, including the lunch menu adapter from setupAdapter, are set up before any
        // observer can deliver data into those views.
        setupListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // A null canteen is skipped, so the views keep whatever the last non-null canteen put
        // there.
        viewModel.canteenDetail.observe(viewLifecycleOwner) {
            it?.let { canteen -> onCanteenLoaded(canteen) }
        }

        viewModel.photoUris.observe(viewLifecycleOwner) {
            onUploadingImagesChanged(it)
        }

        viewModel.lunchMenus.observe(viewLifecycleOwner) {
            onLunchMenuChanged(it)
        }
    }

    private fun onCanteenLoaded(canteen: Canteen) {
        (view?.findViewById<View>(IdRes.image_gallery_view) as ImageGalleryView)
            .images = canteen.images
        bindBusinessHours(canteen)
        binding.lunchMenuView.setActionButtons(
            canteen.linkOrders, canteen.linkTableReservation, canteen.phone
        )

        // The order of the branches sets priority. With both linkOrders and phone set, the
        // external orders text on a white background wins. With only a phone, the phone orders
        // text on an orange background is used. A blank or null value counts as missing. With
        // neither, the third value is false and no label is added.
        val labelInfo = when {
            !canteen.linkOrders.isNullOrBlank() ->
                Triple(StringRes.app_external_orders, DrawableRes.bg_label_info_white, true)
            !canteen.phone.isNullOrBlank() ->
                Triple(StringRes.app_phone_orders, DrawableRes.bg_label_info_orange_white_border, true)
            else ->
                Triple(null, DrawableRes.bg_label_info_orange_white_border, false)
        }
        if (labelInfo.third) addStatusLabel(labelInfo.first, labelInfo.second)
    }

    private fun onUploadingImagesChanged(uris: Map<Long, List<String>>) {
        binding.lunchMenuView.uploadingImages = uris
    }

    private fun onLunchMenuChanged(menus: List<LunchMenu>) {
        // Passing lastRequestedId keeps the expanded menu expanded when a new list arrives.
        binding.lunchMenuView.showLunchMenus(menus, viewModel.lastRequestedId)
        // An empty list hides the whole lunch menu view.
        binding.lunchMenuView.setVisible(menus.isNotEmpty())
    }

    /**
     * Adds a label with the given text and background at the top start of the root layout.
     */
    private fun addStatusLabel(labelText: Int?, background: Int) {
        // Inflating with no parent drops the layout params of the XML root, so they are built
        // below.
        val statusLabel = layoutInflater.inflate(CanteenDetailBindingIds.layout_label, null) as
                TextView

        statusLabel.applyLabelStyle()
        if (labelText != null) statusLabel.setText(labelText)
        statusLabel.backgroundResource = background

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float, and Math.round turns it into an int. For
        // example, 16.4 px gives 16, so the margins are 16 start, 64 top, 16 end and 16 bottom.
        val margin = roundToInt(statusLabel.context.resources.getDimension(DimenRes.app_margin))
        params.setMargins(margin, 4 * margin, margin, margin)
        statusLabel.layoutParams = params

        // The cast throws if the view is gone or the root is not a ConstraintLayout.
        val root = view?.findViewById<View>(IdRes.coordinator_layout) as ConstraintLayout
        root.addView(statusLabel)

        // The set is cloned after addView so that it already holds the new label. applyTo then
        // sets the constraints of every child in root from this set.
        val set = ConstraintSet()
        set.clone(root)
        set.connect(statusLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(statusLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.applyTo(root)
    }

    private fun setupListeners() {
        // "Show more" stores the tapped id and redraws the current list. Adding a photo replaces
        // photoCallback each time, so a chosen photo goes to the menu that was tapped last.
        binding.lunchMenuView.setupAdapter(onClickShowMoreListener = {
            viewModel.updateLastRequestedId(it)
            binding.lunchMenuView.showLunchMenus(viewModel.lunchMenus.value, viewModel.lastRequestedId)

        }, onClickPhotoListener = { menu, image ->
            GalleryDialogFragment.show(childFragmentManager, image, menu.images)
        }, onClickAddPhotoListener = { lunchMenu ->
            galleryBottomSheetDialog.show()

            photoCallback = {
                viewModel.addPhoto(lunchMenu, it.toString())
            }
        }, onClickRedirectToCanteenDetail = {
        })

        (view?.findViewById<View>(IdRes.image_gallery_view) as ImageGalleryView)
            .onImageClickListener = { image, _ ->
                GalleryDialogFragment.show(childFragmentManager, image, viewModel.canteenDetail.value?.images)
            }

        binding.txtIsOpen.onClick {
            // Show or hide the business hours panel
            toggleBusinessHours()
        }
        // The status text and the arrow icon run the same toggle.
        binding.imgBusinessHours.onClick {
            toggleBusinessHours()
        }

        // If the canteen or its phone is null, the tap does nothing. The web and email buttons
        // below follow the same rule.
        binding.imgCall.onClick {
            viewModel.canteenDetail.value?.let {
                it.phone?.let { requireContext().dial(it) }
            }
        }

        binding.imgWeb.onClick {
            viewModel.canteenDetail.value?.let {
                it.url?.let { requireContext().browse(it) }
            }
        }

        binding.imgEmail.onClick {
            viewModel.canteenDetail.value?.let {
                it.email?.let { requireContext().email(it) }
            }
        }
    }

    /**
     * Shows or hides the business hours list and updates the arrow icon.
     */
    private fun toggleBusinessHours() {
        // Any state other than VISIBLE, whether INVISIBLE or GONE, becomes VISIBLE.
        binding.businessHoursContainer.visibility =
            if (binding.businessHoursContainer.visibility == View.VISIBLE) View.GONE
            else View.VISIBLE

        // The icon is read from the visibility just set: an up arrow when the list is open and a
        // down arrow when it is closed.
        binding.imgBusinessHours.setImageResource(
            if (binding.businessHoursContainer.visibility == View.VISIBLE) DrawableRes.ic_arrow_up
            else DrawableRes.ic_arrow_down
        )
    }

    /**
     * Show the business hours using a row of views per entry.
     */
    private fun bindBusinessHours(canteen: Canteen) {
        binding.txtIsOpen.text = canteen.isOpenLabel
        // A null isOpen is treated as closed and gets the gray color.
        val color =
            if (canteen.isOpen == true) ColorRes.app_orange_3
            else ColorRes.gray_7
        binding.txtIsOpen.setTextColor(
            getColorCompat(
                binding.txtIsOpen.context, color
            )
        )
        // The card shows only if at least one entry has non-empty intervals. If every entry has
        // empty intervals, the card is hidden, yet rows are still built below.
        binding.cardViewBusinessHours.setVisible(canteen.businessHours?.firstOrNull { !it.intervals.isNullOrEmpty() } != null)
        
        // Add a row for each business hour entry, in place of the rows of an earlier emission
        binding.businessHoursContainer.removeAllViews()
        canteen.businessHours?.forEach {
            val view = LayoutInflater.from(context).inflate(
                CanteenDetailBindingIds.item_business_hour, null
            )
            val txtDayName = view.findViewById<TextView>(IdRes.txt_day_name)
            val txtDayHours = view.findViewById<TextView>(IdRes.txt_day_hours)

            txtDayName.text = it.dayLabel
            txtDayHours.text = it.describeHours(view.context)

            // A null isToday counts as not today, so the default style stays.
            if (it.isToday == true) {
                txtDayName.textAppearance = StyleRes.app_text_7
                txtDayHours.textAppearance = StyleRes.app_text_7
            }
            binding.businessHoursContainer.addView(view)
        }

        // The main panel is only shown when there are business hours
        binding.mainLayoutBusinessHours.setVisible(canteen.businessHours?.isNullOrEmpty() == false)
    }

}
