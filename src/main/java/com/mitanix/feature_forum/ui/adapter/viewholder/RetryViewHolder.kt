/*
 * Shows a comment row with its text and a progress bar whose visibility follows the item's
 * sendInProgress flag. Factory.create inflates item_forum_retry and hands the retry callback to
 * the holder.
 */
package com.mitanix.feature_forum.ui.adapter.viewholder

import app.ext.android.setVisible as gone
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.forum.ForumCommentListItem
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.id as ForumViewIds
import com.mitanix.component_forum.domain.entity.ForumComment

class RetryViewHolder(
    view: View,
    private val clickOnRetrySending: (forumComment: ForumComment) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val contentText = itemView.findViewById<TextView>(ForumViewIds.txtContent)!!
    private val btnRetryText = itemView.findViewById<TextView>(ForumViewIds.btnRetry)
    /**
     * The !! makes a layout without progressBar fail as soon as the holder is built.
     */
    private val progressBar = itemView.findViewById<ProgressBar>(ForumViewIds.progressBar)!!

    fun bind(item: ForumCommentListItem) {
        // When the item has no comment, the text is set to null, which TextView shows as empty.
        contentText.text = item.comment?.content
        // gone is the setVisible extension under an import alias, given sendInProgress, so each
        // bind of a recycled row sets the bar's visibility again.
        progressBar.gone(item.sendInProgress)
    }

    companion object Factory {
        fun create(parent: ViewGroup, clickOnRetrySending: (forumComment: ForumComment) -> Unit): RetryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ForumDataBindingIds.item_forum_retry, parent, false)
            return RetryViewHolder(view, clickOnRetrySending)
        }
    }
}
