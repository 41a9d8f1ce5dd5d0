/*
 * Shows a searchable list of guests from AddGuestViewModel and lets the user pick guests from it,
 * or type an email or a name, with the picked guests drawn as removable chips. In onCreate the
 * fragment stores the READ_CONTACTS grant in the view model's submit-enabled LiveData, and every
 * later refresh checks that flag. Observers then route the guest list to the adapter, search text
 * changes to refreshGuests, and the filtered guests to the chip group. A guest without an email
 * always goes through the email dialog before addSelectedGuest is called.
 */
package com.mitanix.feature_invite.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.domain.utils.createContactChip
import com.mitanix.baseapp.domain.utils.replaceItemDecoration
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.baseapp.ui.view.view.createDialogTextInput
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import feature.invite.databinding.InviteGuestBindingBase
import eu.dralania.swp.aota1185.R.layout as InviteDataBindingIds
import eu.dralania.swp.aota1185.R.drawable as InviteIconIds
import eu.dralania.swp.aota1185.R.id as InviteResourceIds
import eu.dralania.swp.aota1185.R.color as InviteSkeletonIds
import eu.dralania.swp.aota1185.R.string as InviteStringIds
import app.ext.android.hasPermission
import com.ethanhua.skeleton.SkeletonScreen as SkeletonOverlay
import com.ethanhua.skeleton.Skeleton as SkeletonBinder
import java.util.Timer
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction

class AddGuestFragment : BaseSwpListToolbarFragment<InviteGuestBindingBase, AddGuestViewModel, Guest>(AddGuestViewModel::class, InviteDataBindingIds.add_guest_fragment) {

    override val screenName: String get() = "Invitation_AddGuest"

    /**
     * The first onResume only sets this flag, because onViewCreated already loads the list on
     * first show; later resumes refresh it.
     */
    private var hasResumed = false
    private var refreshTimer: Timer? = null

    @get:StringRes
    override val titleResId: Int?
        get() = InviteStringIds.add_guest_title
    /**
     * A tapped guest with a null or blank email is not added directly: the email dialog must
     * succeed first, and it then adds the same guest.
     */
    override val adapter : FooterProgressAdapter<Guest> by lazy {
        GuestAdapter(
            { selectedGuestItem ->
                if (selectedGuestItem.email.isNullOrBlank()) {
                    showAddEmailAddressDialog(selectedGuestItem)
                } else {
                    viewModel.addSelectedGuest(selectedGuestItem)
                }
            },
            selectable = true)
    }
    /**
     * Lazy, so the ten shimmer rows appear on first access, which is normally in onViewCreated.
     * They are hidden again when the first list arrives or when contacts permission is missing.
     */
    override val skeletonView : SkeletonOverlay by lazy {
        SkeletonBinder.bind(binding.guestList)
            .adapter(adapter)
            .load(InviteDataBindingIds.guest_skeleton_layout)
            .color(InviteSkeletonIds.skeleton_shimmer_color)
            .count(10)
            .show()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they must be set up after the view exists, and
     * they stop when the view is destroyed.
     */
    private fun setupObservers() {
        viewModel.getGuestsLiveData().observe(viewLifecycleOwner) { guests ->
            updateGuestList(guests)
        }
        viewModel.getSearchTextLiveData().observe(viewLifecycleOwner) { query ->
            onQueryChanged(query)
        }
        viewModel.getFilteredGuests().observe(viewLifecycleOwner) { guests ->
            showGuests(guests)
        }
    }

    private fun updateGuestList(guests: List<Guest>?) {
        // Hiding the skeleton first puts the real adapter back on the list before the cast below
        // needs it.
        skeletonView.hide()
        (binding.guestList.adapter as GuestAdapter).submitList(guests)
    }

    /**
     * The query value itself is not used; each change only triggers refreshGuests, and only while
     * the permission flag is true.
     */
    private fun onQueryChanged(query: String?) {
        // Skip for bad permissions
        if (viewModel.getSubmitEnabledLiveData().value == true) {
            viewModel.refreshGuests(requireContext())
        }
    }

    private fun showGuests(guests: List<Guest>?) {
        // The chips are rebuilt from scratch on each emission, so old ones are cleared to avoid
        // duplicates.
        binding.chipGroup.removeAllViews()
        // Without a context, for example once detached, the group stays empty.
        context?.let { ctx ->
            guests?.forEach { guestJson ->
                val guestFullName = if (guestJson.displayName.isNotBlank()) guestJson.displayName else guestJson.email
                binding.chipGroup.addView(
                    createContactChip(
                        context = ctx,
                        colorKey = guestJson.id,
                        name = guestFullName,
                        iconUrl = guestJson.thumbnailUri,
                        onEditIconClicked = {
                            showChangeGuestNameDialog(guestJson)
                        }, onCloseIconClicked = {
                            viewModel.removeGuest(guestJson)
                        })
                )
            }
        }
    }

    /**
     * Confirm keeps the dialog open until the field holds an address that matches
     * Patterns.EMAIL_ADDRESS. If no custom view was built, the text reads as "", the address never
     * matches, and only Cancel closes the dialog.
     */
    @SuppressLint("StringFormatInvalid")
    private fun showAddEmailAddressDialog(selectedGuestItem: Guest) {
        activity?.let { activity ->
            val dialog =
                activity.createContextDialog(
                    title = getString(InviteStringIds.add_email_title),
                    message = getString(InviteStringIds.add_email_message, selectedGuestItem.displayName),
                    first = Triple(getString(InviteStringIds.action_add_email), InviteIconIds.confirm_icon) {
                        it?.apply {
                            val emailText: TextInputEditText? =
                                this.customView?.findViewById<View>(InviteResourceIds.input_email) as? TextInputEditText

                            if (Patterns.EMAIL_ADDRESS.matcher(emailText?.text?.toString().orEmpty()).matches()) {
                                // This mutates the passed guest in place before it is handed to
                                // the view model.
                                selectedGuestItem.email = emailText?.text?.toString()
                                viewModel.addSelectedGuest(selectedGuestItem)
                                dismiss()
                            } else {
                                emailText?.error = getString(InviteStringIds.error_invalid_email)
                            }
                        }
                    },
                    second = Triple(getString(InviteStringIds.global_action_cancel), InviteIconIds.cancel_icon) { it?.dismiss() },
                    customView = context?.let {
                        createDialogTextInput(
                            context = it,
                            id = InviteResourceIds.input_email,
                            hint = getString(InviteStringIds.email_hint),
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        )
                    }
                )

            dialog?.show()
        }
    }

    /**
     * Edits name and surname in two inputs prefilled from the guest, and saves through
     * viewModel.saveGuest by id.
     */
    private fun showChangeGuestNameDialog(selectedGuestItem: Guest) {
        activity?.let { activity ->
            val dialog =
                activity.createContextDialog(
                    title = getString(InviteStringIds.change_name_title),
                    message = null,
                    first = Triple(getString(InviteStringIds.global_label_done), InviteIconIds.confirm_icon) {
                        val nameText: TextInputEditText? =
                            it?.customView?.findViewById<View>(InviteResourceIds.input_name) as? TextInputEditText
                        val surnameText: TextInputEditText? =
                            it?.customView?.findViewById<View>(InviteResourceIds.input_surname) as? TextInputEditText

                        // One non-blank field is enough: name "Ana" with an empty surname saves,
                        // passing "" as the surname.
                        if (!nameText?.text?.toString().isNullOrBlank() || !surnameText?.text?.toString().isNullOrBlank()) {
                            viewModel.saveGuest(
                                id = selectedGuestItem.id,
                                nameInput = nameText?.text?.toString(),
                                surnameInput = surnameText?.text?.toString()
                            )
                            it?.dismiss()
                        } else {
                            // Here both fields are blank, so the name field normally gets the
                            // error. The surname gets it only when the name input cannot be found.
                            if (nameText?.text?.toString()?.isBlank() == true) {
                                nameText.error = getString(InviteStringIds.error_empty_name)
                            } else {
                                surnameText?.error = getString(InviteStringIds.error_empty_surname)
                            }
                        }
                    },
                    second = Triple(getString(InviteStringIds.global_action_cancel), InviteIconIds.cancel_icon) { it?.dismiss() },
                    customView = LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL

                        addView(
                            createDialogTextInput(
                                context = context,
                                id = InviteResourceIds.input_name,
                                hint = getString(InviteStringIds.name_hint),
                                text = selectedGuestItem.name,
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                            )
                        )
                        addView(
                            createDialogTextInput(
                                context = context,
                                id = InviteResourceIds.input_surname,
                                hint = getString(InviteStringIds.surname_hint),
                                text = selectedGuestItem.surname,
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                            )
                        )
                    }
                )

            dialog?.show()
        }
    }

    // region setup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupScreen()
        // Permission is read here, before the view exists, so onViewCreated, onResume and
        // onQueryChanged all see the same flag. Nothing shown re-reads it after a later grant.
        viewModel.getSubmitEnabledLiveData().value = requireContext().hasPermission(Manifest.permission.READ_CONTACTS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled with the view, so it cannot outlive the binding.
        refreshTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // The two branches cover both flag values, so exactly one runs on each resume.
        when {
            hasResumed -> {
                // Skip on bad permissions
                if (viewModel.getSubmitEnabledLiveData().value == true) {
                    viewModel.refreshGuests(requireContext())
                }
            }
            !hasResumed -> {
                hasResumed = true
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (viewModel.getSubmitEnabledLiveData().value == true) {
            viewModel.refreshGuests(context = requireContext())
        } else {
            // With no permission no refresh runs and no list would arrive to hide the shimmer, so
            // it is hidden here.
            skeletonView.hide()
        }
        binding.guestList.replaceItemDecoration()

        setupObservers()
        // The keyboard action reads the query from the view model's search LiveData, not straight
        // from the field.
        binding.inputText.onEditorAction { _, _, _ ->
            viewModel.getSearchTextLiveData().value.let {
                when {
                    // An empty query shows the empty-name error on the input layout and adds
                    // nothing.
                    it.isNullOrBlank() -> {
                        binding.inputLayout.error = getString(InviteStringIds.error_empty_name)
                    }
                    // A query that matches Patterns.EMAIL_ADDRESS becomes a guest with only an
                    // email and is added at once.
                    Patterns.EMAIL_ADDRESS.matcher(it).matches() -> {
                        viewModel.addSelectedGuest(Guest(email = it))
                        binding.inputText.setText(null)
                    }
                    else -> {
                        // With limit 2 the text splits at the first space only: "Ana Maria Lopez"
                        // gives name "Ana" and surname "Maria Lopez", while "Ana" gives a null
                        // surname.
                        val possibleNames = it?.splitToSequence(" ", limit = 2)
                        showAddEmailAddressDialog(Guest(
                            name = possibleNames?.elementAtOrNull(0),
                            surname = possibleNames?.elementAtOrNull(1)
                        ))
                        // The field is cleared as soon as the dialog opens, even if the user later
                        // cancels it.
                        binding.inputText.setText(null)
                    }
                }
            }
        }

        // The view model call runs before the fragment leaves through back navigation.
        binding.submitButton.onClick {
            viewModel.addGuestByEmail()
            activity?.onBackPressed()
        }
    }
    // endregion

    /** The search field stays above the keyboard. */
    private fun setupScreen() {
        // This changes the mode of the whole activity window, and nothing shown restores it when
        // the fragment goes away.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
