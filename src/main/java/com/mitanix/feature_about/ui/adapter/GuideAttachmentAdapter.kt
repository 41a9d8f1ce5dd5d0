/*
 * Lists a guide's attachments as rows that pass the attachment's document URL to
 * onClickDownloadFile when tapped. onCreateViewHolder inflates one row layout. onBindViewHolder
 * sets the whole row's clickable state from the base adapter's callback, then bind fills in the
 * name and sets the inner container's tap handling based on whether a URL exists.
 * GuideAttachmentDiffCallback matches rows by id and rebinds them when their contents differ.
 */
package com.mitanix.feature_about.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.evmedex.domain.entity.GuideAttachment
import app.ext.android.gone
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class GuideAttachmentAdapter(val onClickDownloadFile: (String) -> Unit) :
    BaseListAdapter<GuideAttachment, GuideAttachmentAdapter.GuideAttachmentViewHolder>(
        GuideAttachmentDiffCallback
    ) {

    /**
     * Declared inner so that bind can reach the adapter's onClickDownloadFile.
     */
    inner class GuideAttachmentViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val container: ConstraintLayout =
            view.find(ViewIds.attachmentContainer)
        private val titleView: TextView =
            view.find(ViewIds.attachmentName)
        private val descriptionView: TextView =
            view.find(ViewIds.attachmentDescription)
        private val divider: View =
            view.find(ViewIds.attachmentDivider)

        @SuppressLint("SetTextI18n")
        fun bind(guideAttachment: GuideAttachment) {
            titleView.text = guideAttachment.fileName
            // The description is hidden on every bind, so only the file name shows.
            descriptionView.gone()
            // The listener is attached only when fileId and its url are both non-null, and the tap
            // passes that url string to the adapter's download callback.
            guideAttachment.fileId?.url?.let { documentUrl ->
                container.onClick {
                    onClickDownloadFile.invoke(documentUrl)
                }
            }
            // Only attachments with a document URL can be tapped
            container.isClickable = guideAttachment.fileId?.url != null
            container.isFocusable = guideAttachment.fileId?.url != null
            // The divider is made visible on every bind.
            divider.visibility = View.VISIBLE
        }

    }

    override fun onBindViewHolder(holder: GuideAttachmentViewHolder, position: Int) {
        // The outer row's clickable and focusable state follows whether the base adapter's
        // callback is set, separately from the URL-based state that bind gives the inner
        // container.
        holder.itemView.isClickable = callback != null
        holder.itemView.isFocusable = callback != null
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                FeatureAboutBR.guideAttachmentItem,
                parent,
                false
            )
        return GuideAttachmentViewHolder(view)
    }

    object GuideAttachmentDiffCallback : DiffUtil.ItemCallback<GuideAttachment>() {
        override fun areItemsTheSame(oldItem: GuideAttachment, newItem: GuideAttachment): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: GuideAttachment, newItem: GuideAttachment): Boolean {
            return oldItem == newItem
        }
    }

}
