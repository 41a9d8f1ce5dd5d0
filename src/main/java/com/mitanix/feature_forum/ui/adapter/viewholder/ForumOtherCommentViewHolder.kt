/*
 * Binds a forum comment written by another user, filling in the author's name, avatar and the
 * comment text and wiring author clicks to a callback. A deleted author gets the building logo and
 * a fixed label, and clicks on them are ignored. Factory.create inflates item_forum_other_comment
 * and passes the clickOnAuthor callback the adapter supplies.
 */
package com.mitanix.feature_forum.ui.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.forum.ForumCommentListItem
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.string as ForumStrings
import eu.dralania.swp.aota1185.R.id as ForumViewIds
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_forum.domain.entity.ForumComment
import org.jetbrains.anko.sdk27.coroutines.onClick

class ForumOtherCommentViewHolder(
    view: View,
    private val clickOnAuthor: (forumComment: ForumComment) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val txtName = itemView.findViewById<TextView>(ForumViewIds.txtName)!!
    private val avatarImage = itemView.findViewById<ImageView>(ForumViewIds.imgAvatar)!!
    private val contentText = itemView.findViewById<TextView>(ForumViewIds.txtContent)!!

    fun bind(item: ForumCommentListItem) {
        // Only items that carry a comment are bound; otherwise the views are left as they are.
        val forumComment = item.comment ?: return

        val author = forumComment.author
        // The if-expression yields the text for txtName, and each branch also loads the avatar
        // that goes with that name.
        val name = if (forumComment.authorIsDeleted) {
            avatarImage.loadImage(BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                rounded = true)
            txtName.context.getString(ForumStrings.forum_comment_deletedUser)
        } else {
            // Name and surname when present, otherwise the e-mail address
            var userName = ""
            // If name, surname and email are all empty, userName stays "" and the name field is
            // blank.
            if (author?.name.isNullOrEmpty() && author?.surname.isNullOrEmpty()) {
                if (!author?.email.isNullOrEmpty()) {
                    userName = author?.email.orEmpty()
                }
            } else {
                userName = author?.name.orEmpty()
                // The surname is joined with one space only when present, so name "Ann" with
                // surname "Lee" gives "Ann Lee", and "Ann" with no surname gives "Ann".
                if (!author?.surname.isNullOrEmpty()) {
                    userName += " ${author?.surname}"
                }
            }
            // Non-deleted authors show their own thumbnail, rounded like the deleted-user logo.
            avatarImage.loadImage(
                url = author?.image?.thumbnailPattern,
                cropMode = ImageCropModes.RESIZE,
                longSide = 4f,
                shortSide = 4f,
                rounded = true
            )
            userName
        }
        txtName.text = name
        contentText.text = forumComment.content

        // Listeners are replaced on every bind, so a recycled row reports the comment from its
        // latest bind; the captured comment's authorIsDeleted flag is checked at click time.
        avatarImage.onClick {
            if (!forumComment.authorIsDeleted) {
                clickOnAuthor.invoke(forumComment)
            }
        }
        txtName.onClick {
            if (!forumComment.authorIsDeleted) {
                clickOnAuthor.invoke(forumComment)
            }
        }
    }

    companion object Factory {
        /**
         * The callback is fixed per holder at creation and reused across every later bind.
         */
        fun create(parent: ViewGroup, clickOnAuthor: (forumComment: ForumComment) -> Unit): ForumOtherCommentViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ForumDataBindingIds.item_forum_other_comment, parent, false)
            return ForumOtherCommentViewHolder(view, clickOnAuthor)
        }
    }
}
