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
import app.resources.BindingIds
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
import skeleton.Skeleton
import skeleton.SkeletonScreen
import model.LicensePlate
import ui.binding.parking.ParkingBindingBase
import parkingresources.ParkingColorIds
import parkingresources.ParkingIconIds
import parkingresources.ParkingIds
import parkingresources.ParkingResourceIds
import parkingresources.ParkingStringIds
import parkingresources.ParkingThemeIds

class ParkingFragment :
    BaseSwpListFragment<ParkingBindingBase, ParkingViewModel, LicensePlate>(ParkingViewModel::class, ParkingIds.d) {

    override val screenName: String = "Parking_LicensePlates"

    private fun showLicensePlateDialog(
        @StringRes titleRes: Int, @StringRes positiveButtonTextResId: Int,
        @DrawableRes saveIconRes: Int, originalLicensePlate: String?
    ) {
        val ctx = requireActivity()
        val title = getString(titleRes)
        val save = Triple(getString(positiveButtonTextResId), saveIconRes) { dialog: MaterialDialog? ->
            val editText =
                dialog?.getCustomView()?.findViewById<View>(ParkingResourceIds.b) as? TextInputEditText
            val licenseText = editText?.text.toString()

            val default = dialog?.getCustomView()
                ?.findViewById<View>(ParkingResourceIds.c) as? SwitchMaterial
            // Without the switch in the dialog the new plate is treated as the default, which
            // covers the first plate added to an empty list.
            val isDefaultLicense = default?.isChecked ?: true

            // Saving needs a non-blank plate that passes every checkPlate rule; otherwise the
            // dialog stays open and the field shows the error.
            if (licenseText.isNotBlank() && checkPlate(licenseText) == null) {
                if (originalLicensePlate == null) {
                    viewModel.addLicensePlate(licenseText, isDefaultLicense)
                } else {
                    // Only the new text is passed here; originalLicensePlate only selects edit
                    // over add, and the default switch is ignored when editing.
                    viewModel.editLicensePlate(licenseText)
                }
                dialog?.dismiss()
            } else {
                // A blank plate passes the pattern check but fails the length check, so the
                // ParkingStringIds.u fallback is reached only if checkPlate returns null here.
                editText?.error = checkPlate(licenseText) ?: getString(ParkingStringIds.u)
            }

            Unit
        }
        val cancel = Triple(getString(ParkingStringIds.a), ParkingIconIds.b) { dialog: MaterialDialog? ->
            dialog?.dismiss()
        }

        val licensePlateView = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        val view = LayoutInflater.from(licensePlateView.context)
            .inflate(ParkingIds.c, null)

        view.findViewById<TextInputLayout>(BindingIds.H).apply {
            hint = context.getString(ParkingStringIds.m)
        }

        view.findViewById<TextInputEditText>(BindingIds.q).apply {
            // The field gets the id the save callback looks up, so the typed text can be read back
            // from the dialog's custom view.
            id = ParkingResourceIds.b
            // Plates are entered in capitals to match the allowed pattern
            inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            setText(originalLicensePlate)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Validates on every keystroke so the error clears as soon as the text becomes
                    // valid; a null result removes the error.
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
                    ParkingResourceIds.c,
                    getString(ParkingStringIds.l)
                )
            )
        ctx.createContextDialog(title, null, true, save = save, cancel = cancel, view = licensePlateView).show()
    }

    private fun checkPlate(licensePlate: String): String? {
        // Checks run in order and only the first failure is reported, e.g. "ab" fails the pattern
        // before the length is checked, and "ABCD" fails the minimum of 5.
        return when {
            "[A-Z0-9\\- ]*".toRegex().matches(licensePlate).not() -> getString(ParkingStringIds.j)
            licensePlate.length < 5 -> getString(ParkingStringIds.i)
            licensePlate.length > 13 -> getString(ParkingStringIds.h)
            // A leading or trailing space makes the trimmed text shorter, e.g. " AB123" trims from
            // 6 to 5 characters, so edge spaces are rejected while inner spaces pass.
            licensePlate.trim().length < licensePlate.length -> getString(ParkingStringIds.k)
            else -> null
        }
    }

    override fun createBottomSheetDialog(): BottomSheetDialog {
        val ctx = requireActivity()

        val bottomSheet = layoutInflater.inflate(ParkingIds.b, null)

        val dialog = createBottomSheetDialog(ctx, bottomSheet)

        dialog.find<View>(ParkingResourceIds.m).onClick {
            // Each bottom sheet action first posts false to refreshEvent before running its own
            // action.
            viewModel.refreshEvent.postValue(false)
            viewModel.setAsDefaultLicensePlate()
        }
        val editLicense: View = dialog.find(ParkingResourceIds.h)
        editLicense.onClick {
            viewModel.refreshEvent.postValue(false)

            showLicensePlateDialog(
                ParkingStringIds.s,
                ParkingStringIds.c,
                ParkingIconIds.d,
                viewModel.selectedLicensePlate?.plateNumber
            )
        }
        dialog.find<View>(ParkingResourceIds.g).onClick {
            viewModel.refreshEvent.postValue(false)

            requireActivity().createActivityDialog(
                getString(ParkingStringIds.p),
                null,
                true,
                ParkingThemeIds.a,
                save = Triple(
                    getString(ParkingStringIds.b),
                    ParkingIconIds.c
                ) { viewModel.deleteLicensePlate() },
                cancel = Triple(
                    getString(ParkingStringIds.d),
                    ParkingIconIds.b
                ) { }
            ).show()
        }
        return dialog
    }

    private val listAdapter: LicensePlateAdapter by lazy {
        // Tapping a row only selects it in the view model; the actions in the bottom sheet then
        // work on that selection.
        LicensePlateAdapter {
            viewModel.selectLicensePlate(it)
        }
    }

    /**
     * Lazy, so the skeleton placeholder of 3 rows is bound and shown on first access and later
     * hidden by the observer.
     */
    override val skeletonView: SkeletonScreen by lazy {
        Skeleton.bind(binding.recyclerView)
            .adapter(adapter)
            .load(ParkingIds.e)
            .color(ParkingColorIds.a)
            .count(3)
            .show()
    }

    override val adapter: FooterProgressAdapter<LicensePlate>
        get() = listAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAddAnotherLicensePlate.onClick {
            showLicensePlateDialog(ParkingStringIds.g, ParkingStringIds.e, ParkingIconIds.a, null)
        }
        binding.textView.text = "2.04, Floor -1"
        observeLicensePlates()
    }

    private fun observeLicensePlates() {
        viewModel.licensePlates.observe(viewLifecycleOwner) {
            // The first emission replaces the skeleton; the cast relies on the skeleton having
            // been given the same adapter, listAdapter.
            skeletonView.hide()
            (binding.recyclerView.adapter as LicensePlateAdapter).setItems(it)
        }
    }
}
