/*
 * Shows a screen for creating, editing or only viewing an invitation, with a date and time picker,
 * a guest list, a reception chip group, a description text and several one-off dialogs. Data flows
 * one way from the view model's LiveData into the views in setupObservers, and user input flows
 * back to the view model through setupListeners, the permission result and the adapter callback.
 * onViewCreated must install the GuestAdapter before setupObservers runs, because the guest list
 * observers cast the RecyclerView adapter to GuestAdapter. viewModel.isShowOnlyMode turns off
 * editing in the picker, the chips and the guest avatar clicks.
 */
package com.mitanix.feature_invite.ui.view

import android.Manifest
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.utils.createChip
import com.mitanix.baseapp.domain.utils.linkifyText
import com.mitanix.baseapp.domain.utils.replaceItemDecoration
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import feature.invite.databinding.InviteGuestScreenBindingBase
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.ext.android.hasPermission
import eu.dralania.swp.aota1185.R.dimen as DimenIds
import eu.dralania.swp.aota1185.R.drawable as DrawableIds
import eu.dralania.swp.aota1185.R.layout as InviteDataBindingIds
import eu.dralania.swp.aota1185.R.id as InviteResourceIds
import eu.dralania.swp.aota1185.R.string as StringIds
import eu.dralania.swp.aota1185.R.style as StyleIds
import tooltip.TooltipDialog

class InviteGuestFragment : BaseSwpToolbarFragment<InviteGuestScreenBindingBase, InviteGuestViewModel> (
        InviteGuestViewModel::class,
        InviteDataBindingIds.invite_guest_fragment
) {

    /**
     * The lambdas are kept in fields so the same instances can be handed to the adapter and to the
     * offline-screen retry and cancel actions below.
     */
    private val loginCallback: () -> Unit = { viewModel.loginTap() }

    private val verificationCallback: () -> Unit = { viewModel.verifyTap() }

    private val removeGuestCallback: (Guest) -> Unit = { viewModel.removeGuest(it) }

    // region Abstract members implementation

    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.INVITATIONS
    override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS
    override val screenName: String? = null
    /**
     * On the offline screen, retry starts the login flow and cancel starts verification, through
     * the two callbacks above.
     */
    override val retryAction: (() -> Unit)? = loginCallback
    override val cancelAction: (() -> Unit)? = verificationCallback
    override val offlineEnabled: Boolean = true

    override val titleResId: Int?
        get() = StringIds.inviteGuestTitle

    // endregion

    // region Binding and listeners

    @SuppressLint("SetTextI18n")
    private fun setupObservers() {
        // In show-only mode neither the date nor the time can be changed; both flags are derived
        // from the same isShowOnlyMode value.
        requireView().findViewById<DateTimePicker>(InviteResourceIds.invitationDateTime).bindDataSource(
                viewModel.selectedDate,
                null,
                false,
                timeClickable = !viewModel.isShowOnlyMode,
                dateEnabled = !viewModel.isShowOnlyMode
        )

        // The cast needs the adapter that onViewCreated sets before it calls setupObservers; a
        // missing or different adapter throws here.
        viewModel.guestListLiveData.observe(viewLifecycleOwner) { guestlist ->
            with(requireView().findViewById<RecyclerView>(InviteResourceIds.guestListRv).adapter as GuestAdapter) {
                submitList(guestlist)
            }
        }
        viewModel.receptionsList.observe(viewLifecycleOwner) { receptions ->
            requireView().findViewById<ChipGroup>(InviteResourceIds.receptionChipGroup).run {

                // The chips are rebuilt from scratch on every emission; a null list leaves the
                // group empty.
                removeAllViews()
                receptions?.forEach {
                    addView(createChip(requireContext(), it.uuid, it.name))
                }

                // this needed to sync viewmodel state with ui
                receptions?.find {
                    it.uuid == viewModel.messageLiveData.value
                }?.also {
                    requireView().findViewById<ChipGroup>(InviteResourceIds.receptionChipGroup).children.find { chipView ->
                        chipView.tag == it.uuid
                    }?.let { it as? Chip }?.isChecked = true
                }

                // This is a hard cast, so every child of the group must be a Chip, as the ones
                // added above are.
                children.forEach {
                    (it as Chip).isCheckable = !viewModel.isShowOnlyMode
                }
            }
        }

        // The title is the details title in show-only mode, the edit title when an invitation is
        // selected, and the invite title otherwise. Guests can be selected only while no
        // invitation is selected.
        viewModel.selectedInvitationLiveData.observe(viewLifecycleOwner) { selectedInvitation ->
            setTitleRes(
                    if (viewModel.isShowOnlyMode) StringIds.invitationDetailsTitle
                    else if (selectedInvitation != null) StringIds.invitationEditTitle else StringIds.inviteGuestTitle)

            requireView()
                    .findViewById<RecyclerView>(InviteResourceIds.guestListRv)
                    .run {
                        (adapter as GuestAdapter).selectable = viewModel.selectedInvitationLiveData.value == null
                    }

        }

        // Only an explicit false counts as unread. A null value takes the else branch and shows
        // the short text with its "show more" link.
        viewModel.descriptionReadLiveData.observe(viewLifecycleOwner) { descriptionReadValue ->
            val wasDescriptionNotRead = descriptionReadValue == false

            if (wasDescriptionNotRead && viewModel.hasInvitePermission) {
                requireView().findViewById<TextView>(InviteResourceIds.descriptionText).text = null

                val context = activity ?: return@observe
                // Both the OK button and any dismissal mark the description as read, so closing
                // the dialog in any way records it.
                context.createActivityDialog(
                        null,
                        getString(StringIds.invitationDescription, BuildingConfig.invitationEmail),
                        true,
                        first = Triple(getString(StringIds.accessLocationActionOk), DrawableIds.dialogButtonBackground) {
                            viewModel.markDescriptionRead()
                        }
                )?.apply {
                    setOnDismissListener {
                        viewModel.markDescriptionRead()
                    }
                }?.show()
            } else {
                requireView().findViewById<TextView>(InviteResourceIds.descriptionText).run {
                    setText(StringIds.invitationDescriptionShort)
                    val displayedText = getString(StringIds.invitationsActionShowMore)
                    // Tapping the clickable "show more" text replaces the short text with the full
                    // description, which includes the invitation email.
                    linkifyText(clickableText = displayedText, onClick = {
                        setText(getString(StringIds.invitationDescription,
                                BuildingConfig.invitationEmail))
                    })
                }
            }
        }
        // The dialog shows only when the flag's value is true, the seen flag is exactly false
        // (null does not show it) and the user has invite permission.
        viewModel.companySettingsLiveData.observe(this@InviteGuestFragment.viewLifecycleOwner) { manualConfirmationFlag ->
            if (
                    manualConfirmationFlag?.value == true
                    && viewModel.companySettingsDialogSeenLiveData.value == false
                    && viewModel.hasInvitePermission
            ) {
                val message = getString(StringIds.invitationMessageVipOnly)
                val context = activity ?: return@observe

                context.createContextDialog(null, message, false,
                        first = Triple(getString(StringIds.globalActionOk), DrawableIds.dialogButtonBackground) {
                            // The dialog is marked as seen before it is dismissed.
                            viewModel.markCompanySettingsDialogSeen()
                            it?.dismiss()
                        })?.show()
            }
        }
        // The !! throws if appState emits null. Each auth state maps to one of three analytics
        // screen names.
        viewModel.appState.observe(viewLifecycleOwner) { appState ->
            analytics.setCurrentScreen(requireActivity(), when (appState!!.authState) {
                AuthState.DEFAULT, AuthState.ANONYMOUS -> "Invitation_NotLoggedIn"
                AuthState.MANUAL_VERIFICATION_WAITING,
                AuthState.NOT_VERIFIED,
                AuthState.MANUAL_VERIFICATION_REQUIRED -> "Invitation_NotVerified"
                AuthState.VERIFIED,
                AuthState.SIGNED_IN -> "Invitation_Create"
            }, null)
        }
    }

    private fun setupListeners() {
        requireView().findViewById<Button>(InviteResourceIds.addGuestButton).onClick {
            // With the contacts permission already granted, the screen navigates at once;
            // otherwise the request's outcome arrives in onRequestPermissionsResult under the code
            // below.
            if (requireContext().hasPermission(Manifest.permission.READ_CONTACTS)) {
                viewModel.navigateWithSharedElements(listOf(requireView().findViewById<Button>(InviteResourceIds.addGuestButton)))
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    REQUEST_READ_CONTACTS_PERMISSIONS_CODE
                )
            }
        }
        requireView().findViewById<ChipGroup>(InviteResourceIds.receptionChipGroup).apply {
            // On every change, each chip's stroke width is set from its own checked state. The
            // checked chip's tag is then posted only if it is a String. When no chip is checked,
            // findViewById finds nothing and nothing is posted.
            setOnCheckedChangeListener { chipGroup, checkedId ->
                chipGroup.children.forEach {
                    it as Chip
                    it.setChipStrokeWidthResource(if (it.isChecked) DimenIds.defaultSpacing else DimenIds.uncheckedChipStroke)
                }

                chipGroup.findViewById<View>(checkedId)?.let {
                    (it as? Chip)?.tag
                }?.let {
                    if (it is String)
                        viewModel.messageLiveData.postValue(it)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        // Any non-empty result for this request code leads to navigation; an empty result or
        // another code is passed to super.
        if (grantResults.isNotEmpty() && requestCode == REQUEST_READ_CONTACTS_PERMISSIONS_CODE) {
            viewModel.navigateWithSharedElements(
                listOf(requireView().findViewById<Button>(InviteResourceIds.addGuestButton))
            )
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
                .findViewById<RecyclerView>(InviteResourceIds.guestListRv)
                .run {
                    // Tablets get tabletSpacing between items and other devices get
                    // defaultSpacing.
                    replaceItemDecoration(
                            if (viewModel.isTablet()) DimenIds.tabletSpacing else DimenIds.defaultSpacing
                    )
                    // In show-only mode the avatar listener is null, so guests cannot be removed.
                    adapter = GuestAdapter(
                            onAvatarClickListener = if (!viewModel.isShowOnlyMode) removeGuestCallback else null)
                }


        setupObservers()


        setupListeners()

        // CHANGING makes the content layout animate its size changes when children change, for
        // example when the description text expands.
        with(requireView().findViewById<LinearLayout>(InviteResourceIds.contentLayout)) {
            layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
            }
        }

        with(requireView().findViewById<ImageView>(InviteResourceIds.imgHelpIcon)) {
            onClick {
                // The tooltip is anchored two thirds across the icon and two icon-heights above
                // its top. For example, a 48×48 icon at window position (300, 800) gives (332,
                // 704).
                val location = intArrayOf(0, 0)
                this@with.getLocationInWindow(location)

                TooltipDialog(requireContext(), requireActivity(), StyleIds.tooltipStyle)
                        .setTitle(getString(StringIds.globalLabelWarning))
                        .setPosition(location[0] + width * 2 / 3, location[1] - height * 2)
                        .setContent(getString(StringIds.invitationMessageVipOnly))
                        .addAnchor(this@with)
                        .show()
            }
        }
    }

    companion object {
        /**
         * This code links the READ_CONTACTS request in setupListeners to its handling in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_READ_CONTACTS_PERMISSIONS_CODE = 44
    }


    // endregion
}
