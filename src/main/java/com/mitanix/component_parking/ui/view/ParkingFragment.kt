/*
 * Shows the user's licence plates in a list and lets them add, edit, mark as default and delete
 * plates through dialogs. The list comes from viewModel.licensePlates, which is observed once the
 * view exists; each emission hides the skeleton placeholder and submits the rows. The adapter's
 * callback selects a plate in the view model, and the actions in the bottom sheet built by
 * createBottomSheetDialog then work on that selection. Adding and editing share
 * showLicensePlateDialog, where a null or non-null originalLicensePlate chooses the create or edit
 * call. checkPlate validates the text both while the user types and again on save.
 */
package com.mitanix.component_parking.ui.view

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import eu.dralania.swp.aota1185.R.id as BindingIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.baseapp.ui.view.view.createDialogSwitch
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog
import com.mitanix.component_parking.ui.adapter.LicensePlateAdapter
import com.mitanix.component_parking.ui.viewmodel.ParkingViewModel
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import app.model.parking.LicensePlate
import ui.binding.parking.ParkingBindingBase
import eu.dralania.swp.aota1185.R.color as ParkingColorIds
import eu.dralania.swp.aota1185.R.drawable as ParkingIconIds
import eu.dralania.swp.aota1185.R.layout as ParkingIds
import eu.dralania.swp.aota1185.R.id as ParkingResourceIds
import eu.dralania.swp.aota1185.R.string as ParkingStringIds
import eu.dralania.swp.aota1185.R.drawable as ParkingThemeIds

/**
 * List fragment bound to ParkingViewModel and the fragment_parking layout, with LicensePlate as
 * its row type.
 */
class ParkingFragment :
    BaseSwpListFragment<ParkingBindingBase, ParkingViewModel, LicensePlate>(ParkingViewModel::class, ParkingIds.fragment_parking) {

    /**
     * Fixed name the base fragment can use to identify this screen.
     */
    override val screenName: String = "Parking_LicensePlates"

    /**
     * Builds and shows the add/edit dialog; a null originalLicensePlate means create, otherwise
     * edit, and the same value pre-fills the input.
     */
    private fun showLicensePlateDialog(
        @StringRes titleRes: Int, @StringRes positiveButtonTextResId: Int,
        @DrawableRes saveIconRes: Int, originalLicensePlate: String?
    ) {
        val ctx = requireActivity()
        val title = getString(titleRes)
        // The save action re-reads the input and the switch from the dialog's custom view, found
        // by the ids set further down.
        val save = Triple(getString(positiveButtonTextResId), saveIconRes) { dialog: MaterialDialog? ->
            val editText =
                dialog?.customView?.findViewById<View>(ParkingResourceIds.licensePlateInput) as? TextInputEditText
            val licenseText = editText?.text.toString()

            val default = dialog?.customView
                ?.findViewById<View>(ParkingResourceIds.licensePlateDefault) as? SwitchMaterial
            // With no switch in the view, the value falls back to true, so the first plate added
            // to an empty list is saved as the default.
            val isDefaultLicense = default?.isChecked ?: true

            // The dialog stays open on invalid input and is dismissed only after a create or edit
            // call.
            if (licenseText.isNotBlank() && checkPlate(licenseText) == null) {
                if (originalLicensePlate == null) {
                    viewModel.onCreateLicensePlateClicked(licenseText, isDefaultLicense)
                } else {
                    // Editing sends only the new text; the default flag is not passed on this
                    // path.
                    viewModel.onEditLicensePlateClicked(licenseText)
                }
                dialog?.dismiss()
            } else {
                // A blank plate passes the pattern check but fails the length check, so the
                // ParkingStringIds.parking_license_plate_invalid fallback is reached only if checkPlate returns null here.
                editText?.error = checkPlate(licenseText) ?: getString(ParkingStringIds.parking_license_plate_invalid)
            }

            // The explicit Unit makes the lambda's return type Unit, since the if/else above ends
            // in an assignment.
            Unit
        }
        val cancel = Triple(getString(ParkingStringIds.global_action_cancel), ParkingIconIds.ic_negative) { dialog: MaterialDialog? ->
            dialog?.dismiss()
            Unit
        }

        // Vertical container holding the inflated text input and, in some cases, the default
        // switch.
        val licensePlateView = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        val view = LayoutInflater.from(licensePlateView.context)
            .inflate(ParkingIds.dialog_text_input, null)

        // The hint is set on the TextInputLayout, not on the edit text.
        view.findViewById<TextInputLayout>(BindingIds.textInputLayout).apply {
            hint = context.getString(ParkingStringIds.parking_license_plate_hint)
        }

        view.findViewById<TextInputEditText>(BindingIds.textInputEditText).apply {
            // The edit text gets a new id so that the save lambda can find it through
            // licensePlateInput.
            id = ParkingResourceIds.licensePlateInput
            // Plates are entered in capitals to match the allowed pattern
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            setText(originalLicensePlate)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Live validation: a message is set while typing, and a valid plate gives
                    // null, which clears the error.
                    error = checkPlate(s.toString())
                }
            })
        }
        licensePlateView.addView(view)
        // The default switch is only offered when adding a plate while others already exist
        if (viewModel.licensePlates.value?.isNotEmpty() == true && originalLicensePlate == null)
            licensePlateView.addView(
                createDialogSwitch(
                    requireContext(),
                    ParkingResourceIds.licensePlateDefault,
                    getString(ParkingStringIds.parking_license_plate_default)
                )
            )
        ctx.createContextDialog(title, null, true, first = save, second = cancel, customView = licensePlateView).show()
    }

    /**
     * Returns the first failing rule's message or null; order matters: "ab123" fails characters,
     * "AB 1" (4 chars) is too short, " AB12 " (6 chars) passes length but fails the spaces check,
     * "AB-12" passes.
     */
    private fun checkPlate(licensePlate: String): String? {
        return when {
            "[A-Z0-9\\- ]*".toRegex().matches(licensePlate).not() -> getString(ParkingStringIds.parking_license_plate_characters)
            licensePlate.length < 5 -> getString(ParkingStringIds.parking_license_plate_too_short)
            licensePlate.length > 13 -> getString(ParkingStringIds.parking_license_plate_too_long)
            // Trimming shortens the text only when it begins or ends with a space, so spaces
            // inside the plate are allowed.
            licensePlate.trim().length < licensePlate.length -> getString(ParkingStringIds.parking_license_plate_spaces)
            else -> null
        }
    }

    /**
     * Builds the bottom sheet of actions for the selected plate; each action first posts false to
     * refreshEvent and then acts.
     */
    override fun createBottomSheetDialog(): BottomSheetDialog {
        val ctx = requireActivity()

        val bottomSheet = layoutInflater.inflate(ParkingIds.bottom_sheet_license_plate, null)

        val dialog = ctx.createBottomSheetDialog(bottomSheet)

        dialog.find<View>(ParkingResourceIds.setDefaultLicensePlate).onClick {
            viewModel.refreshEvent.postValue(false)
            viewModel.onSetAsDefaultLicensePlateClicked()
        }
        val editLicense: View = dialog.find(ParkingResourceIds.editLicensePlate)
        editLicense.onClick {
            viewModel.refreshEvent.postValue(false)

            // Passing the selected plate's text pre-fills the dialog and sends save down the edit
            // branch.
            showLicensePlateDialog(
                ParkingStringIds.parking_edit_license_plate,
                ParkingStringIds.parking_action_save,
                ParkingIconIds.ic_positive,
                viewModel.selectedLicensePlate?.licensePlate
            )
        }
        // Deleting asks for confirmation first; only the positive button calls
        // onDeleteInvitationClicked, and cancel does nothing.
        dialog.find<View>(ParkingResourceIds.deleteLicensePlate).onClick {
            viewModel.refreshEvent.postValue(false)

            requireActivity().createActivityDialog(
                getString(ParkingStringIds.parking_delete_license_plate_confirm),
                null,
                true,
                ParkingThemeIds.ic_negative,
                first = Triple(
                    getString(ParkingStringIds.parking_action_delete),
                    ParkingIconIds.ic_positive
                ) { viewModel.onDeleteInvitationClicked() },
                second = Triple(
                    getString(ParkingStringIds.global_action_cancel),
                    ParkingIconIds.ic_negative
                ) { }
            ).show()
        }
        return dialog
    }

    /**
     * Created once on first use; its callback passes the row's plate to selectLicensePlate.
     */
    private val listAdapter: LicensePlateAdapter by lazy {
        LicensePlateAdapter {
            viewModel.selectLicensePlate(it)
        }
    }

    /**
     * The skeleton placeholder of 3 rows is bound and shown on first access on a view and later
     * hidden by the observer.
     */
    override val skeletonView: SkeletonScreen
        get() = skeletonViewHolder ?: Skeleton.bind(binding.recyclerView)
            .adapter(adapter)
            .load(ParkingIds.item_skeleton)
            .color(ParkingColorIds.skeletonShimmer)
            .count(3)
            .show()
            .also { skeletonViewHolder = it }

    /**
     * Returns the same lazy instance, so the skeleton and the observer work on one adapter.
     */
    override val adapter: FooterProgressAdapter<LicensePlate>
        get() = listAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null original plate makes the dialog add a new plate.
        binding.btnAddAnotherLicensePlate.onClick {
            showLicensePlateDialog(ParkingStringIds.parking_add_license_plate, ParkingStringIds.parking_action_add, ParkingIconIds.ic_positive, null)
        }
        binding.textView.text = "2.04, Floor -1"
        observeLicensePlates()
    }

    private fun observeLicensePlates() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; the first access
        // to skeletonView here may create it before hiding it.
        viewModel.licensePlates.observe(viewLifecycleOwner) {
            skeletonView.hide()
            (binding.recyclerView.adapter as LicensePlateAdapter).submitList(it)
        }
    }
}
