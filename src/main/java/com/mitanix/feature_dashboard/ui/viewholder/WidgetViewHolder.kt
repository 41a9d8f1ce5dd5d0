/*
 * Base for the dashboard row holders. bind receives the widget, its items and a header-click
 * callback. release is a no-op hook that subclasses override to stop views or remove observers,
 * and KoinComponent lets subclasses inject dependencies.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.koin.core.component.KoinComponent

abstract class WidgetViewHolder<WIDGET_CONTENT : WidgetItem>(item: View) : RecyclerView.ViewHolder(item),
    KoinComponent {

    open fun release() {}

    abstract fun bind(
        widget: Widget,
        data: List<WIDGET_CONTENT>,
        onHeaderClickListener: (widgetTypeJson: WidgetTypeJson, widgetId: Long?) -> Unit
    )
}
