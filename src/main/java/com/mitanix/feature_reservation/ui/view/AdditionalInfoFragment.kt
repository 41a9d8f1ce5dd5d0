/*
 * Builds a form of reservation add-on inputs from the view model's addOnFields and shows
 * validation messages whenever the view model's events emit. renderAdditionalFields turns each
 * field into a text, number, multi-line, list or switch view through createUiComponent. It puts
 * each field's nested fields in a hidden container beneath it, which a switch can reveal. Every
 * edit writes the value into the field object and posts true to loadingState. showValidationErrors
 * finds the same views again by recomputing their ids, so the id rule here and in that lookup must
 * stay identical.
 */
package com.mitanix.feature_reservation.ui.view

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import reservation.binding.AdditionalInfoBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createDialogMultiLineInput
import com.mitanix.baseapp.ui.view.view.createDialogSpinner
import com.mitanix.baseapp.ui.view.view.createDialogSwitch
import com.mitanix.baseapp.ui.view.view.createDialogTextInput
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import app.ext.android.hide
import app.ext.android.setVisible
import eu.dralania.swp.aota1185.R.layout as ReservationLayoutIds
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import eu.dralania.swp.aota1185.R.dimen as SpacingIds
import org.jetbrains.anko.dimen
import app.domain.reservation.ReservationAddOnField

class AdditionalInfoFragment : BaseSwpToolbarFragment<AdditionalInfoBinding, AdditionalInfoViewModel>(
    AdditionalInfoViewModel::class, ReservationLayoutIds.fragment_additional_info
) {

    override val titleResId: Int? = ReservationStrings.additional_info_title

    /**
     * Returns null for field types without a case, so the caller adds nothing for them; parentId
     * is passed only for nested fields.
     */
    private fun createUiComponent(
        addOnField: ReservationAddOnField,
        parentId: Int? = null
    ): View? {
        // Mutates the field object taken from the addOnFields list, so the view model sees entered
        // values through those same instances.
        val onValueChangeCallback: (Any?) -> Unit = {
            addOnField.value = it
            viewModel.loadingState.postValue(true)
        }
        // Used only by switches. It stores the state, then shows the view tagged with the reported
        // id only when the value is exactly true, and hides it otherwise.
        val onChange: (id: Int?, isChecked: Any?) -> Unit = { id, isChecked ->
            onValueChangeCallback(isChecked)

            try {
                // A null id or an unmatched tag returns null here, so visibility is left as it
                // was.
                val contentView = binding.layoutAdditionalFields.findViewWithTag<View>(id)
                contentView?.setVisible(isChecked == true)
            } catch (e: NullPointerException) {
                // The value was already stored above, so a failed lookup only affects visibility.
                e.printStackTrace()
            }
        }

        // Nested fields get ids offset by their parent's id
        val viewId = (parentId?.times(100))?.plus(addOnField.id) ?: addOnField.id

        // With viewId from above, field 7 under parent 3 gets 307, while a top-level field 7 keeps
        // 7.
        return when (addOnField.type) {
            ReservationAddOnFieldType.TEXT_FIELD ->
                createDialogTextInput(
                    requireContext(), viewId, addOnField.label, inputType = InputType.TYPE_CLASS_TEXT,
                    onTextChange = onValueChangeCallback
                )

            ReservationAddOnFieldType.NUMBER_FIELD ->
                createDialogTextInput(
                    requireContext(), id = viewId, hint = addOnField.label,
                    inputType = InputType.TYPE_CLASS_NUMBER, onTextChange = onValueChangeCallback
                )

            ReservationAddOnFieldType.TEXT_AREA ->
                createDialogMultiLineInput(
                    requireContext(), viewId, addOnField.label, null, 3, onValueChangeCallback
                )

            // Null option labels are dropped, and missing options give an empty list.
            ReservationAddOnFieldType.LISTBOX ->
                createDialogSpinner(
                    requireContext(), viewId, addOnField.options?.mapNotNull { it.label } ?: listOf(),
                    addOnField.label,
                    onValueChangeCallback
                )

            ReservationAddOnFieldType.TOGGLE ->
                createDialogSwitch(
                    requireContext(), id = viewId, label = addOnField.label, callback = onChange
                )

            else -> null
        }
    }

    /**
     * The event payload is ignored, so every emission re-checks everything. Views that are
     * switches, of other types or not found get no error.
     */
    private fun showValidationErrors(event: Any?) {
        if (binding.editText.text.isNullOrBlank())
            binding.editText.error = getString(ReservationStrings.error_additional_info_required)

        viewModel.getAllAddOnFields().forEach {
            (binding.layoutAdditionalFields.findViewById<View?>(it.parentId?.times(100)?.plus(it.id) ?: it.id))
                .let { errorInputLayout ->
                    when (errorInputLayout) {
                        is TextInputEditText ->
                            errorInputLayout.error = when {
                                // Checked before the range, so an empty required field shows the
                                // required message; the else branch clears an earlier error.
                                it.isMissingRequired() ->
                                    getString(ReservationStrings.error_add_on_required)
                                it.isInvalid() ->
                                    getString(ReservationStrings.error_add_on_range, it.min, it.max)
                                else -> null
                            }
                        is SwitchMaterial -> Unit
                    }
                }
        }
    }

    /**
     * Clears the container first, so each emission fully replaces the form; a null list leaves it
     * empty.
     */
    private fun renderAdditionalFields(it: List<ReservationAddOnField>?) {
        binding.layoutAdditionalFields.removeAllViews()

        it?.forEach {
            createUiComponent(it)?.let { v -> binding.layoutAdditionalFields.addView(v) }

            if (it.fields.isNullOrEmpty()) return@forEach

            // Nested fields go into a hidden container tagged with the parent's id; a toggle shows it
            val contentView = LinearLayout(requireContext()).apply {
                tag = it.id
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                layoutParams = LinearLayout.LayoutParams(-1, -2)
                orientation = LinearLayout.VERTICAL
                hide()
            }

            it.fields?.forEach { nestedField ->
                val component = createUiComponent(nestedField, parentId = it.id) ?: return@forEach
                // Replaces the factory's layout params and adds only a left margin, indenting
                // nested inputs under their parent.
                component.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    .apply {
                        setMargins(
                            component.dimen(SpacingIds.nested_field_margin),
                            0,
                            0,
                            0
                        )
                    }
                contentView.addView(component)
            }

            // Added right after its parent's component, so it sits directly beneath it.
            this.binding.layoutAdditionalFields.addView(contentView)
        }
    }

    override val screenName: String get() {
        return "Reservation_ItemDetail"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner) {
            showValidationErrors(it)
        }
        viewModel.addOnFields.observe(viewLifecycleOwner) {
            renderAdditionalFields(it)
        }
    }
}
