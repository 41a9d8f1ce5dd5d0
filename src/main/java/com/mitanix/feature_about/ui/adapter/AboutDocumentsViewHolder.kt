/*
 * Renders a list of documents as rows inside one stacked container that sits in a single
 * RecyclerView item. bindItems clears the container. For each document with a non-blank file URL,
 * bindItem inflates a row, fills in its name and description, and appends it. Tapping the row
 * passes that URL to onClickDownloadFile. The container is looked up once per holder and refilled
 * on every bind.
 */
package com.mitanix.feature_about.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ext.android.setVisible as visibilityFromBoolean

import com.mitanix.evmedex.domain.entity.Document

import org.jetbrains.anko.sdk27.coroutines.onClick

import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class AboutDocumentsViewHolder(
    private val rootView: View,
    private val onClickDownloadFile: (String) -> Unit
) : RecyclerView.ViewHolder(rootView) {

    /**
     * Looked up once when the holder is built. The non-null assertion fails at construction if the
     * inflated layout lacks this id.
     */
    private val documentsContainer = rootView.findViewById<LinearLayout>(ViewIds.documents_container)!!


    /**
     * A null list leaves the container untouched, so rows from an earlier bind stay visible.
     */
    fun bindItems(items: List<Document>?) {
        items?.let {
            // Holders are recycled, so the old rows must be dropped first. Without this, every
            // bind would append rows after the previous ones.
            documentsContainer.removeAllViews()

            // Only documents that have a file to download are listed
            for (i in 0 until it.size) {
                if (!it[i].file?.url.isNullOrBlank())
                    // The divider flag comes from the index in the full list. With three
                    // documents, indexes 0 and 1 get a divider and index 2 does not.
                    bindItem(it[i], i < it.size - 1)
            }
        }
    }

    private fun bindItem(item: Document, showDivider: Boolean) {
        // The row is inflated unattached so it takes layout params from the container, then added
        // to it explicitly at the end.
        val itemView = LayoutInflater.from(rootView.context).inflate(FeatureAboutBR.item_about_document, documentsContainer, false)
        val documentNameView = itemView.findViewById<TextView>(ViewIds.document_name)!!
        val documentDescriptionView = itemView.findViewById<TextView>(ViewIds.document_description)!!
        val documentDivider = itemView.findViewById<View>(ViewIds.document_divider)!!
        val documentContent = itemView.findViewById<ConstraintLayout>(ViewIds.document_content)!!

        documentNameView.text = item.name
        documentDescriptionView.text = item.description

        // The URL is captured per row, so each click reports that row's own file.
        item.file?.url?.let { documentUrl ->
            documentContent.onClick {
                onClickDownloadFile(documentUrl)
            }
        }

        // A row without a URL is neither clickable nor focusable, which matches the case where no
        // click handler was set.
        documentContent.isClickable = item.file?.url != null
        documentContent.isFocusable = item.file?.url != null

        documentDivider.visibilityFromBoolean(showDivider)

        documentsContainer.addView(itemView)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onClickDownloadFile: (String) -> Unit
        ) = AboutDocumentsViewHolder(
            LayoutInflater.from(parent.context).inflate(FeatureAboutBR.about_documents, parent, false),
            onClickDownloadFile
        )
    }
}
