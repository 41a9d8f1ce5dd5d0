/*
 * Builds the report screen: the view model's location list becomes a row of building chips,
 * checking a building posts its id to startTimestamp, and that value's observer rebuilds the
 * location chips from the building's children, while checking a location posts its id to
 * endTimestamp. Photos flow through the view model's images list into the gallery adapter, and the
 * photo bottom sheet opens the gallery or asks for removal. sendStatus drives the description
 * error, which any edit clears. Observers, listeners and the recycler view are wired in
 * onViewCreated after super, since they use binding and the created view.
 */
package com.mitanix.feature_report.ui.view

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.createChip
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_gallery.ui.adapter.SmallGalleryAdapter
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import app.util.ifAllNotNull
import app.ext.android.ViewUtils
import eu.dralania.swp.aota1185.R.id as ForumDetailBinding
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.dimen as RequestBuilder
import eu.dralania.swp.aota1185.R.string as ViewIds
import org.jetbrains.anko.sdk27.coroutines.onClick
import databinding.CreateReportBinding

class CreateReportFragment : BaseSwpToolbarFragment<CreateReportBinding, CreateReportViewModel>(
    classType = CreateReportViewModel::class,
    layoutId = LayoutIds.report_create
) {

    override var screenName: String? = null

    /**
     * Read-only view of keepOpen; no code in this class assigns keepOpen, so here it stays false.
     */
    val isOpenOnly: Boolean get() = keepOpen

    private var keepOpen = false


    override val offlineEnabled: Boolean = true

    override val screenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS

    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.REPORT

    override val retryAction: (() -> Unit)? = { viewModel.onLoginClick() }

    override val cancelAction: (() -> Unit)? = { viewModel.onVerifyClick() }

    override val titleResId: Int? = ViewIds.report_create


    /**
     * Built with the fragment; its click lambda touches viewModel only when an item is tapped, and
     * the tapped image becomes the view model's selected image.
     */
    private val galleryAdapter: SmallGalleryAdapter = SmallGalleryAdapter(
        onItemClick = { viewModel.onImageSelected(it) }
    )

    /**
     * The captured photo's Uri reaches the view model as its string form.
     */
    override var photoCallback: ((Uri) -> Unit)? = { viewModel.onImageTaken(it.toString()) }

    /**
     * Inflates the photo sheet and wires its two actions; the !! calls throw if the inflated
     * layout lacks imageGallery or remove.
     */
    override fun createBottomSheetDialog(): BottomSheetDialog {
        val context = requireActivity()
        val view = layoutInflater.inflate(LayoutIds.bottom_sheet_photo, null)
        val dialog = context.createBottomSheetDialog(view)

        dialog.findViewById<View>(ForumDetailBinding.imageGallery)!!.onClick {
            // The gallery opens only when an image is selected, and it gets the current images
            // value, which may be null; stopRefreshing runs either way.
            val selectedImage = viewModel.selectedImage
            if (selectedImage != null) {
                GalleryDialogFragment.show(childFragmentManager, selectedImage, viewModel.images.value)
            }

            viewModel.stopRefreshing()
        }

        dialog.findViewById<View>(ForumDetailBinding.remove)!!.onClick {
            viewModel.onRemovePhotoClick()
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupListeners()
        setupRecyclerView()

        (this.view?.findViewById<View>(ForumDetailBinding.addPhoto) as View).onClick {
            galleryBottomSheetDialog.show()
        }
    }

    /**
     * Checks the chip whose tag equals startTimestamp, or the first chip when none matches, for
     * example when the value is null after a reload; an empty group is left alone. Checking fires
     * the group listener, which posts the chip's id back.
     */
    private fun selectBuildingChip() {
        if (binding.chipGroupBuilding.childCount > 0) {
            val selected = binding.chipGroupBuilding.children.find { it.tag == viewModel.startTimestamp.value }
            (selected as? Chip ?: binding.chipGroupBuilding.getChildAt(0) as Chip).apply {
                isChecked = true
            }
        }
    }

    /**
     * Same as selectBuildingChip, but matches tags against endTimestamp in the location group.
     */
    private fun selectLocationChip() {
        if (binding.chipGroupLocation.childCount > 0) {
            val selected = binding.chipGroupLocation.children.find { it.tag == viewModel.endTimestamp.value }
            (selected as? Chip ?: binding.chipGroupLocation.getChildAt(0) as Chip).apply {
                isChecked = true
            }
        }
    }

    private fun setupRecyclerView() {
        (view?.findViewById<View>(ForumDetailBinding.recyclerView) as RecyclerView).apply {
            // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
            // a full relayout.
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = galleryAdapter
        }
    }

    private fun setupListeners() {
        binding.chipGroupBuilding.setOnCheckedChangeListener { chipGroup, i -> onBuildingChipChecked(chipGroup, i) }
        binding.chipGroupLocation.setOnCheckedChangeListener { chipGroup, i -> onLocationChipChecked(chipGroup, i) }
        binding.inputDescription.apply {
            // hide error when text was changed after failed sendStatus
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clearing sendStatus makes its observer set the description error to null.
                    viewModel.sendStatus.value = null
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun afterTextChanged(editable: Editable?) = Unit
            })
        }
        binding.inputDescription.setOnFocusChangeListener { view, hasFocus -> onDescriptionFocusChanged(view, hasFocus) }
    }

    /**
     * Every chip's stroke is recomputed so that only the checked chip carries the wider border.
     */
    private fun onBuildingChipChecked(chipGroup: ChipGroup, i: Int) {
        // update chips borders
        chipGroup.children.forEach { chip ->
            (chip as Chip).setChipStrokeWidthResource(if (chip.isChecked) RequestBuilder.chipCheckedBorderWidth else RequestBuilder.chipBorderWidth)
        }
        
        // update selected building
        viewModel.startTimestamp.postValue((chipGroup.findViewById<View>(i) as? Chip)?.tag as? Long)
    }

    /**
     * Mirrors onBuildingChipChecked for locations; this class does not observe endTimestamp.
     */
    private fun onLocationChipChecked(chipGroup: ChipGroup, i: Int) {
        // update chips borders
        chipGroup.children.forEach { chip ->
            (chip as Chip).setChipStrokeWidthResource(if (chip.isChecked) RequestBuilder.chipCheckedBorderWidth else RequestBuilder.chipBorderWidth)
        }

        // update selected location
        viewModel.endTimestamp.postValue((chipGroup.findViewById<View>(i) as? Chip)?.tag as? Long)
    }

    /**
     * The 300 ms delay lets the keyboard and layout settle. The fragment view may be gone by then,
     * so a null root ends the runnable early.
     */
    private fun onDescriptionFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // collapse the app bar and scroll to the description input
            binding.scrollViewContent.postDelayed({
                val root = this.view ?: return@postDelayed
                (root.findViewById<View>(ForumDetailBinding.appBarLayout) as AppBarLayout).setExpanded(false)
                // The y of inputLayoutDescription is measured inside its parent; Int.MAX_VALUE
                // pushes x to the far edge.
                binding.scrollViewContent.smoothScrollTo(Int.MAX_VALUE, binding.inputLayoutDescription.y.toInt())
            }, 300)
        }
    }

    /**
     * Observes the view model's live data
     */
    private fun setupObservers() {
        viewModel.apply {
            sendStatus.observe(viewLifecycleOwner) { onErrorChanged(it) }
            images.observe(viewLifecycleOwner) { onPhotosChanged(it) }
            locations.observe(viewLifecycleOwner) { onLocationsLoaded(it) }
            startTimestamp.observe(viewLifecycleOwner) { onSelectedBuildingChanged(it) }
            appState.observe(viewLifecycleOwner) { onAppStateChanged(it) }
        }
    }

    /**
     * For a building chip tagged 5, the children of the locations entry with id 5 become chips. A
     * null is posted to endTimestamp first, then selectLocationChip checks a chip whose listener
     * posts its id. Both posts happen before LiveData dispatches, so the later id wins.
     */
    private fun onSelectedBuildingChanged(l: Long?) {
        // reset the selected location and show the locations of the building
        viewModel.endTimestamp.postValue(null)
        binding.chipGroupLocation.removeAllViews()
        viewModel.locations.value
            ?.find { it.id == l }
            ?.children
            ?.forEach {
                // Each child's id and name, with the possibly null context, go to ifAllNotNull,
                // whose block adds a chip built from them.
                ifAllNotNull(it.id, it.name, context) { id, name, context ->
                    binding.chipGroupLocation.addView(createChip(context, id, name))
                }
            }
        selectLocationChip()

        // show the location picker only when the building has locations
        ViewUtils.setVisible(binding.txtLocation, binding.chipGroupLocation.childCount > 0)
        ViewUtils.setVisible(binding.chipGroupLocation, binding.chipGroupLocation.childCount > 0)
    }

    /**
     * The auth state is mapped to one of three screen names for analytics; the when lists every
     * state it handles, so it needs no else branch.
     */
    private fun onAppStateChanged(appState: AppState) {
        // cast an analytics event
        analytics.setCurrentScreen(requireActivity(), when (appState.authState) {
            AuthState.DEFAULT, AuthState.ANONYMOUS -> "Report_NotLoggedIn"
            AuthState.VERIFIED, AuthState.SIGNED_IN -> "Report_Report"
            AuthState.MANUAL_VERIFICATION_WAITING,
            AuthState.NOT_VERIFIED,
            AuthState.MANUAL_VERIFICATION_REQUIRED -> "Report_NotVerified"
        }, null)
    }

    private fun onErrorChanged(integer: Int?) {
        // A non-null value is treated as a string resource id and resolved with getString.
        binding.inputLayoutDescription.error = if (integer == null) null else getString(integer)
    }

    private fun onPhotosChanged(list: List<Image>?) {
        // The list goes to the adapter as it is, including null.
        galleryAdapter.submitList(list)
    }

    /**
     * A null list counts as offline, and the offline callback leaves that state and asks the view
     * model to load the locations again.
     */
    private fun onLocationsLoaded(list: List<LocationJson>?) {
        updateOfflineState(
            offline = list == null,
            callback = {
                updateOfflineState(false)
                viewModel.loadAvailableLocations()
            }
        )

        // Both groups are cleared before rebuilding, so a repeat load adds no duplicate chips. The
        // location chips are cleared too because they belong to the previous building.
        binding.chipGroupBuilding.removeAllViews()
        binding.chipGroupLocation.removeAllViews()

        list?.forEach {
            ifAllNotNull(it.id, it.name, context) { id, name, context ->
                binding.chipGroupBuilding.addView(createChip(context, id, name))
            }
        }

        // Checking a building chip here starts the chain that fills the location chips.
        selectBuildingChip()
    }
}
