/*
 * Shows the user's invitations in a list and drives a bottom sheet of actions for the selected
 * one. Row clicks go to the view model. Each refresh event then reads the view model's pending
 * invitation and its end date and first guest status, and reapplies which sheet buttons are
 * enabled and visible. The sheet's buttons open the detail screen, resend, open the editor, or ask
 * for confirmation before deleting.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.feature_profile.ui.adapter.MyInvitationListAdapter
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import app.profile.databinding.MyInvitationListBinding
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.drawable as ButtonIds
import eu.dralania.swp.aota1185.R.drawable as DialogIds
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.string as StringIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import app.ext.android.setVisible

class MyInvitationListFragment :
  BaseSwpListToolbarFragment<MyInvitationListBinding, MyInvitationListViewModel, Invitation>(
    MyInvitationListViewModel::class,
    LayoutIds.fragment_my_invitation_list
  ) {

  private val toolbarTitleRes: Int = StringIds.my_invitations_title

  private var toolbarTitle: String? = null

  /**
   * Turns the three leave actions on or off together; stay_longer is never disabled here. With
   * SCHEDULED, leave_scheduled shows and stay_longer hides, and leave_now shows only when the
   * status flag is exactly false, so a null flag hides it too. Any other type shows stay_longer
   * and hides both scheduled leave buttons. A null sheet or a missing view is skipped by the safe
   * calls.
   */
  private fun applyGuestState(enabled: Boolean, type: GuestStatusType) {
    listOf(ViewIds.leave_now, ViewIds.leave_scheduled, ViewIds.leave)
      .mapNotNull { bottomSheetDialog?.findViewById<View>(it) as? TextView }
      .forEach {
        it.isEnabled = enabled
        it.isClickable = enabled
        it.isFocusable = enabled
      }

    (bottomSheetDialog?.findViewById<View>(ViewIds.leave_now) as? TextView)?.apply {
      setVisible(viewModel.getStatusFlag() == false && type == GuestStatusType.SCHEDULED)
    }
    (bottomSheetDialog?.findViewById<View>(ViewIds.leave_scheduled) as? TextView)?.apply {
      setVisible(type == GuestStatusType.SCHEDULED)
    }
    (bottomSheetDialog?.findViewById<View>(ViewIds.stay_longer) as? TextView)?.apply {
      setVisible(type != GuestStatusType.SCHEDULED)
    }
  }

  private fun observeViewModel() {
    // Tied to the view lifecycle so events stop with the view, which is why this runs from
    // onViewCreated.
    viewModel.refreshEvent.observe(viewLifecycleOwner) {
      onGuestStatusChanged(it)
    }
  }

  private fun onGuestStatusChanged(data: Any?) {
    val pi = viewModel.pendingInvitation
    // Actions are enabled only when the pending invitation has an end date. A missing invitation,
    // guest list or status falls back to SCHEDULED, so with nothing pending the buttons are
    // disabled and the scheduled layout is shown.
    val enabled = pi?.invitation?.dateInterval?.end != null
    val status = pi?.invitation?.guests?.firstOrNull()?.status

    applyGuestState(enabled, status ?: GuestStatusType.SCHEDULED)
  }

  override val offlineEnabled: Boolean
    get() = true

  override val adapter: MyInvitationListAdapter by lazy {
    MyInvitationListAdapter().apply {
      // Each row click passes the item, its view, the sync flag and extras straight to the view
      // model.
      setOnItemClickListener { item, view, needsSync, extras ->
        viewModel.setPendingInvitation(item, view, needsSync, extras)
      }
    }
  }

  override fun createBottomSheetDialog(): BottomSheetDialog {
    // Inflated without a parent, since the dialog hosts the view.
    val view = layoutInflater.inflate(LayoutIds.bottom_sheet_my_invitations, null)
    val dialog = requireActivity().createBottomSheetDialog(view)

    with(dialog) {
      find<View>(ViewIds.leave_now).onClick {
        viewModel.openInvitationDetail()
      }
      find<View>(ViewIds.leave_scheduled).onClick {
        viewModel.resendInvitation()
      }
      find<View>(ViewIds.stay_longer).onClick {
        viewModel.openInvitationEditor()
      }
      // Only delete asks first: OK calls deleteInvitation, No does nothing.
      find<View>(ViewIds.leave).onClick {
        requireActivity().createActivityDialog(
          title = getString(StringIds.invitation_delete_confirm),
          message = null,
          cancelable = true,
          icon = DialogIds.dialog_icon,
          first = Triple(
            getString(StringIds.global_action_ok),
            ButtonIds.button_positive
          ) { viewModel.deleteInvitation() },
          second = Triple(getString(StringIds.global_action_no), ButtonIds.button_negative) {
          }
        ).show()
      }
    }
    return dialog
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()
  }

  override val titleResId: Int?
    get() = toolbarTitleRes
  override val screenName: String?
    get() = toolbarTitle
  override val isCollapsingEnabled: Boolean
    get() = showToolbarLazy

  /**
   * Read once on first access; a missing bundle or key both give true, which becomes the
   * collapsing flag.
   */
  private val showToolbarLazy: Boolean by lazy {
    arguments?.getBoolean("showToolbar", true) ?: true
  }
}
