/*
 * Lists the documents of one dashboard widget as rows inside a vertical container. bind turns
 * every item into a Document, clears rows left from an earlier binding, and calls bindItem for
 * each document whose file has a non-blank url. bindItem inflates a row, fills its name,
 * description and divider, and wires a tap to the action listener's onDocumentOpened with the file
 * url.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.LayoutInflater
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.evmedex.domain.entity.Document
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as ContentBlockDetailBindingInflater
import eu.dralania.swp.aota1185.R.id as IdRes
import app.ext.android.setVisible
import app.dashboard.Widget
import app.dashboard.WidgetItem

internal class DocumentViewHolder(
    itemView: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : WidgetViewHolder<WidgetItem>(itemView) {

    private val rootView: View = itemView
    private val documentsContainer: LinearLayout = itemView.findViewById(IdRes.documentsContainer)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Every item must be a DocumentItem, or the cast throws ClassCastException.
        val documents = data.map { (it as WidgetItem.DocumentItem).value }
        // The holder is reused across bindings, so rows added earlier must be removed or they
        // would pile up.
        documentsContainer.removeAllViews()
        documents.forEachIndexed { index, item ->
            val documentFile = item.file ?: return@forEachIndexed
            if (documentFile.url.isNullOrBlank()) return@forEachIndexed
            // The divider test uses the index in the full list. For example, with three documents
            // where the third has no url, the first two rows both show a divider.
            bindItem(item, index < documents.size - 1)
        }
    }

    private fun bindItem(
        document: Document,
        showDivider: Boolean
    ) {
        val layoutInflater = LayoutInflater.from(rootView.context)
        // The row is inflated with attachToRoot false so its layout params come from the
        // container. It is attached by addView at the end of bindItem.
        val documentView =
            layoutInflater.inflate(
                ContentBlockDetailBindingInflater.documentItem,
                documentsContainer,
                false
            )
        // The click listener is set only when the file url is not null, matching the clickable and
        // focusable flags set below.
        val container = documentView.findViewById<ConstraintLayout>(IdRes.documentContainer).apply {
            (document.file)?.url?.let { url ->
                onClick {
                    onActionClickListener.onDocumentOpened(url)
                }
            }
        }
        documentView.findViewById<TextView>(IdRes.documentName).apply {
            text = document.name
        }
        documentView.findViewById<TextView>(IdRes.documentDescription).apply {
            text = document.description
        }
        documentView.findViewById<View>(IdRes.divider).apply {
            setVisible(showDivider)
        }
        container.apply {
            isClickable = (document.file)?.url != null
            isFocusable = (document.file)?.url != null
        }
        documentsContainer.addView(documentView)
    }
}
