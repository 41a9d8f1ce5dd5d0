/*
 * Shows the guests of an invitation that has been sent and starts the activities its view model
 * asks for. onViewCreated attaches a selectable GuestAdapter before it observes anything, so the
 * cast in the list observer holds. Each change to the view model's guestList submits the current
 * list again, and each Intent the view model posts, such as the one from insertCalendarEvent, goes
 * to startActivity.
 */
package com.mitanix.feature_invite.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.domain.utils.setupRecyclerView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import feature.invite.databinding.InviteFinishedBindingBase
import eu.dralania.swp.aota1185.R.layout as InviteDataBindingIds

class InviteGuestFinishedFragment :
    BaseSwpFragment<InviteFinishedBindingBase, InviteGuestFinishedViewModel>(
        InviteGuestFinishedViewModel::class, InviteDataBindingIds.invite_guest_finished_fragment
    ) {

    override val screenName: String = "Invitation_InvitationSent"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The adapter has to be set here, before the observer below is registered, because
            // that observer casts binding.guestList.adapter to GuestAdapter.
            guestList.adapter = GuestAdapter(selectable = true)
            setupRecyclerView(guestList)
        }
        viewModel.apply {
            // The observer reads viewModel.guestList.value instead of its lambda argument. Both
            // refer to the same LiveData, so the submitted list is the one that was just emitted.
            guestList.observe(viewLifecycleOwner) {
                (binding.guestList.adapter as GuestAdapter).submitList(viewModel.guestList.value)
            }
            getIntentLiveData().observe(viewLifecycleOwner) {
                startActivity(it)
            }
        }
    }

}
