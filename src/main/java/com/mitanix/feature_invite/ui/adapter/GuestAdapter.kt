/*
 * Shows guests in a RecyclerView, one row layout per guest, with optional callbacks for the whole
 * row and for the action image. onCreateViewHolder inflates the row, centres the name and email
 * texts when horizontalLayout is set, and shows the action image only when an avatar listener
 * exists. GuestViewHolder.bind then fills the thumbnail, texts and click handlers for each guest.
 * GuestDiffCallback, passed to FooterProgressAdapter, decides how list updates are matched.
 */
package com.mitanix.feature_invite.ui.adapter

import ac.disableClicks
import ac.enableClicks
import app.ext.android.setVisible
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.view.view.LetterAvatarDrawable
import com.mitanix.component_invite.domain.entity.Guest
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.util.ifBothNotNull
import eu.dralania.swp.aota1185.R.layout as InviteDataBindingIds
import eu.dralania.swp.aota1185.R.id as InviteResourceIds

class GuestAdapter(
    var onItemClickListener: ((Guest) -> Unit)? = null,
    private val horizontalLayout: Boolean = false,
    private val onAvatarClickListener: ((Guest) -> Unit)? = null,
    var selectable: Boolean = false
) : FooterProgressAdapter<Guest>(GuestDiffCallback) {

    /**
     * Every position reports the guest row layout id as its view type, so onCreateViewHolder
     * ignores viewType.
     */
    override fun getItemViewType(position: Int) = InviteDataBindingIds.guestItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
        BindableViewHolder<Guest> {
        val layoutView = inflateView(parent, InviteDataBindingIds.guestItem)
        if (horizontalLayout) {
            // A single params object with weight 1 is set on both text views, so changing it later
            // would change both.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            params.gravity = Gravity.CENTER_HORIZONTAL
            arrayOf<TextView>(
                layoutView.find<TextView>(InviteResourceIds.txtContactName),
                layoutView.find<TextView>(InviteResourceIds.txtContactEmail)
            ).forEach {
                it.gravity = Gravity.CENTER_HORIZONTAL
                it.layoutParams = params
            }
        }
        // The avatar listener is attached to this image in bind, so the image is hidden when there
        // is no listener to call.
        layoutView.find<View>(InviteResourceIds.imgInviteAction).setVisible(onAvatarClickListener != null)
        return GuestViewHolder(layoutView)
    }

    /**
     * The count comes from currentList alone.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Guest>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Guest rows are clickable and focusable only while an item listener is set. Any other
        // holder type has its click listener cleared.
        if (holder is GuestViewHolder) {
            holder.itemView.apply {
                isClickable = onItemClickListener != null
                isFocusable = onItemClickListener != null
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    inner class GuestViewHolder(view: View) : BindableViewHolder<Guest>(view) {
        private val imgUserThumbnail =
            view.find<ImageView>(InviteResourceIds.imgUserThumbnail)

        private val txtContactName =
            view.find<TextView>(InviteResourceIds.txtContactName)

        private val txtContactEmail =
            view.find<TextView>(InviteResourceIds.txtContactEmail)

        private val imgInviteAction =
            view.find<ImageView>(InviteResourceIds.imgInviteAction)

        override fun bind(data: Guest) {
            if (!horizontalLayout) {
                // A guest with a thumbnail URI gets it loaded with a circle crop. Otherwise a
                // letter avatar is generated.
                data.thumbnailUri?.let { thumbnailUri ->
                    Glide.with(imgUserThumbnail.context)
                        .load(thumbnailUri)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgUserThumbnail)
                } ?:
                    run {
                        // no thumbnail, generate dynamic one
                        imgUserThumbnail.setImageDrawable(LetterAvatarDrawable(
                            imgUserThumbnail.context).apply {
                                // The name is displayName unless it is blank, else email. For
                                // example, displayName "  " and email "a@b" gives "a@b". That name
                                // and the id go to ifBothNotNull, whose block makes the drawable
                                // circular and sets letter and colour from them.
                                ifBothNotNull(data.id,
                                    if (data.displayName.isNotBlank())
                                        data.displayName
                                    else data.email) { uuid, name ->
                                    setCircular(true)
                                    setLetterAndColor(name, uuid)
                                }
                            })
                    }
                with(imgUserThumbnail) {
                    enableClicks()
                    if (selectable) {
                        isClickable = true
                        // open the guest's entry in the system contacts app
                        onClick {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // The contact URI is the contacts content URI with the guest id
                            // appended as a path segment.
                            intent.data = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, data.id)
                            context.startActivity(intent)
                        }
                    }
                }
            } else {
                // Horizontal rows drop thumbnail click handling, so a recycled view keeps no
                // earlier handler.
                imgUserThumbnail.disableClicks()
                imgUserThumbnail.setOnClickListener(null)
            }
            txtContactName.text = data.displayName
            txtContactEmail.text = data.email
            // Blank texts hide their views, so a guest with only an email shows just the email
            // line.
            with(txtContactName) {
                setVisible(text.isNotBlank())
            }
            with(txtContactEmail) {
                setVisible(text.isNotBlank())
            }
            // Each listener captures this bind's guest, and rebinding a recycled row replaces the
            // handler with one for the new guest.
            onAvatarClickListener?.let { avatarClicked ->
                imgInviteAction.onClick {
                    avatarClicked(data)
                }
            }
            onItemClickListener?.let { itemClicked ->
                itemView.onClick {
                    itemClicked(data)
                }
            }
        }
    }

    /**
     * Items are matched by id and compared by equals. A guest whose id stays the same but whose
     * fields change is rebound in place rather than removed and inserted.
     */
    object GuestDiffCallback : DiffUtil.ItemCallback<Guest>() {
        override fun areContentsTheSame(
            oldItem: Guest,
            newItem: Guest
        ) = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: Guest,
            newItem: Guest
        ) = oldItem.id == newItem.id
    }
}
