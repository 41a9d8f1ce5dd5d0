/*
 * Shows a list of content block attachments. Each row gives the file name, and when the attachment
 * has a url, its container passes that url to onClickDownloadFile. Rows are diffed by the DiffUtil
 * callback at the bottom: the id decides whether two rows are the same attachment, and full
 * equality decides whether a row needs rebinding.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.ContentBlockAttachmentAdapter.ContentBlockAttachmentViewHolder
import app.dashboard.ContentBlockAttachment
import app.ext.android.ViewUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class ContentBlockAttachmentAdapter(
    var onClickDownloadFile: (String) -> Unit,
) : BaseListAdapter<ContentBlockAttachment, ContentBlockAttachmentAdapter.ContentBlockAttachmentViewHolder>(
    ContentBlockAttachmentDiffCallback,
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentBlockAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.content_block_attachment_item_view, parent, false)
        return ContentBlockAttachmentViewHolder(view)
    }

    /**
     * The whole row is clickable and focusable only when clickableViewIds is set (itemTypes); attachment
     * clicks go through the container instead.
     */
    override fun onBindViewHolder(holder: ContentBlockAttachmentViewHolder, position: Int) {
        holder.itemView.isClickable = itemTypes !== null
        holder.itemView.isFocusable = itemTypes !== null
        holder.bind(getItem(position))
    }

    inner class ContentBlockAttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container: ConstraintLayout = view.findViewById(R.id.container)
        private val titleView: TextView = view.findViewById(R.id.title_view)
        private val urlView: TextView = view.findViewById(R.id.url_view)
        private val divider: View = view.findViewById(R.id.divider)

        @SuppressLint("SetTextI18n")
        fun bind(contentBlockAttachment: ContentBlockAttachment) {
            titleView.text = contentBlockAttachment.fileName
            // The url text is hidden on every bind; the url serves only as the download target.
            ViewUtils.hide(urlView)
            val documentUrl = contentBlockAttachment.url
            if (documentUrl != null) {
                // Anko's onClick replaces any listener left from an earlier bind, and setting a
                // listener also makes the view clickable. The two assignments below must therefore
                // come after it, so that clicks are turned off when url is null.
                container.onClick {
                    onClickDownloadFile(documentUrl)
                }
            }
            container.isClickable = contentBlockAttachment.url !== null
            container.isFocusable = contentBlockAttachment.url !== null
            divider.visibility = View.VISIBLE
        }
    }

    object ContentBlockAttachmentDiffCallback : DiffUtil.ItemCallback<ContentBlockAttachment>() {
        override fun areItemsTheSame(
            oldItem: ContentBlockAttachment,
            newItem: ContentBlockAttachment,
        ): Boolean {
            // The same id means the same attachment even if its file name or url changed, so the
            // list updates the row in place instead of removing and inserting it.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ContentBlockAttachment,
            newItem: ContentBlockAttachment,
        ): Boolean {
            // Relies on the entity's equals, and any difference it reports triggers a rebind of
            // the row.
            return oldItem == newItem
        }
    }
}
