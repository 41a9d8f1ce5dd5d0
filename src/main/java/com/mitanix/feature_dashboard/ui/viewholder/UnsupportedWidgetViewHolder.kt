/*
 * Binds nothing. bind is empty and ignores the widget, the data and the header click listener, so
 * the item view shows only what its inflated layout already contains.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem

class UnsupportedWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem>(item) {

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (installationId: WidgetTypeJson, collectionTypeId: Long?) -> Unit
    ) {}

}
