/*
 * Shows the first invitation in the widget data: a formatted date range as title, the generated
 * title as description, and an optional guest line. The guest line is built from a string resource
 * and the formatted guest list, then passed to setEllipsizedText with a lambda that builds a guest
 * label from the full list and its size.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_invite.domain.entity.Guest.Companion.formatGuestList
import com.mitanix.component_invite.domain.entity.Guest.Companion.setEllipsizedText
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.mitanix.feature_dashboard.R

class InvitationViewHolder(val item: View) : WidgetViewHolder<WidgetItem>(item) {

  private val titleView: TextView = item.findViewById(R.id.title)

  private val subtitleView: TextView = item.findViewById(R.id.description)

  private val guestsView: TextView = item.findViewById(R.id.subtitle)

  override fun bind(
      widget: Widget,
      data: List<WidgetItem>,
      onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
  ) {
    // Only the first item is read; an empty list throws NoSuchElementException and any other item
    // type throws ClassCastException.
    val invitation = (data.first() as WidgetItem.InvitationItem).value
    // When guests is null, the guest line is left empty.
    guestsView.text = ""
    invitation.guests?.let { guests ->
      guestsView.setEllipsizedText(
          item.context.getString(R.string.label_invitation_cottage_guest_list, guests.formatGuestList())
      ) {
        with(Guest) { guestsView.createGuestLabel(guests.toList(), guests.size, false) }
      }
    }

    titleView.setText(invitation.formatDateRange())
    subtitleView.setText(invitation.titleGenerated)
  }
}
