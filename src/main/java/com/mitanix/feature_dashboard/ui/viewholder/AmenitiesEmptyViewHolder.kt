/*
 * Binds the empty-state card of the amenities widget: its create button reports AMENITIES_EMPTY
 * with no id through the header click listener.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.dashboard.Widget
import app.dashboard.WidgetItem

class AmenitiesEmptyViewHolder(private val item: View) : WidgetViewHolder<WidgetItem.ListItem>(item) {

    private val button: MaterialButton = item.findViewById(R.id.button_amenities_create)

    /**
     * The widget and data are ignored; binding only attaches the click handler.
     */
    override fun bind(widget: Widget, data: List<WidgetItem.ListItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        button.onClick {
            onHeaderClickListener.invoke(WidgetTypeJson.AMENITIES_EMPTY, null)
        }
    }
}
