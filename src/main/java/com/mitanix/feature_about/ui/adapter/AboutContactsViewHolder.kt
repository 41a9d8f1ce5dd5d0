/*
 * Shows the contacts section of the about list as a vertical stack of rows, built by hand inside
 * one container rather than as a nested list. bindContacts clears the container and inflates one
 * row per contact through addContactRow. Each row gets a name, a profession and an avatar. Phone
 * and email actions are shown only for contacts that have them, and their taps go to the two
 * callbacks passed in by create.
 */
package com.mitanix.feature_about.ui.adapter

import eu.dralania.swp.aota1185.R.color as ColorIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.evmedex.domain.entity.Contact
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.ext.android.setVisible
import app.ext.android.show

class AboutContactsViewHolder(
    private val rootView: View,
    private val clickOnContactEmail: (String) -> Unit,
    private val clickOnContactCall: (String) -> Unit
) : RecyclerView.ViewHolder(rootView) {

    private val contactsContainer: LinearLayout = rootView.findViewById(ViewIds.contactsContainer)!!

    companion object Creator {
        fun create(
            parent: ViewGroup,
            clickOnContactEmail: (String) -> Unit,
            clickOnContactPhone: (String) -> Unit
        ): AboutContactsViewHolder {
            val rootView = LayoutInflater
                .from(parent.context)
                .inflate(FeatureAboutBR.about_contacts_view, parent, false)
            // The phone callback given to create becomes the constructor parameter
            // clickOnContactCall.
            return AboutContactsViewHolder(rootView, clickOnContactEmail, clickOnContactPhone)
        }
    }

    /**
     * showDivider decides whether the row's divider is visible. The row is inflated against the
     * container to get its layout params, but it is attached only at the end, by addView.
     */
    private fun addContactRow(contact: Contact, showDivider: Boolean) {
        val contactView = LayoutInflater
            .from(rootView.context)
            .inflate(FeatureAboutBR.item_about_contact, contactsContainer, false)

        val avatar = contactView.findViewById<ImageView>(ViewIds.image)!!
        val name = contactView.findViewById<TextView>(ViewIds.name)!!
        val profession = contactView.findViewById<TextView>(ViewIds.profession)!!
        val phoneContact = contactView.findViewById<LinearLayout>(ViewIds.phoneContact)!!
        val emailContact = contactView.findViewById<LinearLayout>(ViewIds.emailContact)!!
        val divider = contactView.findViewById<View>(ViewIds.divider)!!

        name.text = contact.name
        profession.text = contact.profession
        avatar.loadImage(
            contact.image?.thumbnailPattern,
            cornerRadius = 4f,
            aspectRatio = 4f,
            placeholderColor = ColorIds.avatarPlaceholder,
            onLoaded = {}
        )
        // A phone or email action is shown and made clickable only when that field is non-null.
        // When it is null, that view keeps the state the layout inflated it with.
        contact.phone?.let { phone ->
            phoneContact.onClick { clickOnContactCall(phone) }
            phoneContact.show()
        }
        contact.email?.let { email ->
            emailContact.onClick {
                clickOnContactEmail(email)
            }
            emailContact.show()
        }
        divider.setVisible(showDivider)

        contactsContainer.addView(contactView)
    }

    /**
     * A null list returns at once and leaves rows from an earlier bind in place. An empty list
     * clears the container and adds nothing.
     */
    fun bindContacts(contacts: List<Contact>?) {
        if (contacts == null) return
        contactsContainer.removeAllViews()
        // Every row but the last gets a divider. With three contacts, indices 0 and 1 pass 0 < 2
        // and 1 < 2, and index 2 fails 2 < 2.
        contacts.forEachIndexed { index, contact ->
            addContactRow(contact, index < contacts.size - 1)
        }
    }
}
