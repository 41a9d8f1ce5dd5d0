/*
 * Renders a contact widget as a hand-built vertical list. bind clears the container and inflates
 * one row per contact, filling in the name, profession and a rounded thumbnail. It also wires the
 * phone and email buttons to the action listener. Rows are appended in data order, and only the
 * last row hides its divider.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.evmedex.domain.entity.Contact
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.ext.android.setVisible
import app.ext.android.show
import app.dashboard.Widget
import app.dashboard.WidgetItem

class ContactViewHolder(
    private val item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : WidgetViewHolder<WidgetItem.ContactItem>(item) {

    private val container: LinearLayout = item.findViewById(R.id.container)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem.ContactItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Rebinding starts from an empty container, so rows from an earlier bind never pile up.
        val contacts = data.map { it.value }
        container.removeAllViews()
        // Every row but the last gets a divider: with 3 contacts, indices 0 and 1 get one and
        // index 2 does not.
        contacts.forEachIndexed { index, contact ->
            bindItem(contact, index < contacts.size - 1)
        }
    }

    private fun bindItem(contact: Contact, hasDivider: Boolean) {

        // The row is inflated against the container for its layout params but not attached, so the
        // addView at the end places it.
        val view = LayoutInflater.from(item.context)
            .inflate(R.layout.widget_contact_item, container, false)

        val imageView = view.findViewById<ImageView>(R.id.image)
        val name = view.findViewById<TextView>(R.id.name)
        val profession = view.findViewById<TextView>(R.id.profession)
        val phoneButton = view.findViewById<LinearLayout>(R.id.phoneButton)
        val emailButton = view.findViewById<LinearLayout>(R.id.emailButton)
        val divider = view.findViewById<View>(R.id.divider)

        name.text = contact.name
        profession.text = contact.profession
        imageView.loadImage(
            url = contact.image?.thumbnailPattern,
            topRadius = 4f,
            bottomRadius = 4f,
            placeholder = R.drawable.ic_placeholder,
            onLoaded = {}
        )

        // A button is shown and clickable only when the contact has that value; otherwise it stays
        // as inflated.
        contact.phone?.let { phone ->
            phoneButton.onClick {
                onActionClickListener.onPhoneTapped(phone)
            }
            phoneButton.show()
        }

        contact.email?.let { email ->
            emailButton.onClick {
                onActionClickListener.onEmailTapped(email)
            }
            emailButton.show()
        }

        divider.setVisible(hasDivider)

        container.addView(view)
    }
}
