/*
 * Lists Invitation rows in a RecyclerView, with a progress footer as the last row. getItemViewType
 * picks a layout id for each position. onCreateViewHolder inflates that id into either a
 * MyInvitationViewHolder or a ProgressViewHolder, and bind writes the date range, the generated
 * title and a guest summary. When the list changes, InvitationDiffCallback matches old and new
 * rows by their description.
 */
package com.mitanix.feature_profile.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_invite.domain.entity.Invitation
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.string as StringIds
import eu.dralania.swp.aota1185.R.id as ViewIds

class MyInvitationListAdapter : FooterProgressAdapter<Invitation>(InvitationDiffCallback) {

    /**
     * Looks up its three TextViews once, when the holder is built, and bind reuses them for every
     * invitation shown in it.
     */
    class MyInvitationViewHolder(view: View) : BindableViewHolder<Invitation>(view) {

        private val titleText: TextView = itemView.findViewById(ViewIds.title)
        private val subtitleText: TextView = itemView.findViewById(ViewIds.subtitle)
        private val guestsText: TextView = itemView.findViewById(ViewIds.details)

        @SuppressLint("SetTextI18n")
        override fun bind(data: Invitation) {

            titleText.text = data.formatDateRange()
            subtitleText.text = data.titleGenerated
            val guestList = data.guests
            // With no guest list, the guests view is left empty.
            guestsText.text = ""
            guestList?.let {
                // with(Guest) makes Guest the receiver, so the member extensions called inside it,
                // such as formatGuestList on the list, can resolve.
                with(Guest) {
                    // The formatted guest list becomes the format argument of the invitationGuests
                    // string resource.
                    guestList.formatGuestList().let {
                        guestsText.setEllipsizedText(itemView.context.getString(StringIds.invitationGuests, it)) {
                            guestsText.createGuestLabel(guestList.toMutableList(), guestList.size, false)
                        }
                    }
                }
            }
        }
    }

    object InvitationDiffCallback : DiffUtil.ItemCallback<Invitation>() {

        override fun areItemsTheSame(oldItem: Invitation, newItem: Invitation): Boolean {
            return oldItem.description == newItem.description
        }

        override fun areContentsTheSame(oldItem: Invitation, newItem: Invitation): Boolean {
            return false
        }
    }

    override val labelIds: MutableList<Int> = mutableListOf(ViewIds.subtitle, ViewIds.title)

    /**
     * The view type is itself a layout id, so it goes straight to inflateView; any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Invitation> {
        return when (viewType) {
            LayoutIds.itemInvitation -> {
                val itemView = inflateView(parent, viewType)
                MyInvitationViewHolder(itemView)
            }
            LayoutIds.itemProgress -> {
                val itemView = inflateView(parent, viewType)
                ProgressViewHolder(itemView)
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    // the last row is the loading footer
    override fun getItemViewType(position: Int): Int {
        // With itemCount 5, only position 4 satisfies 5 == 4 + 1, so only that position gets the
        // progress layout.
        return if (itemCount == position + 1) LayoutIds.itemProgress
        else LayoutIds.itemInvitation
    }
}
