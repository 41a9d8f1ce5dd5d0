/*
 * Shows a one-line label for the WhatNow value carried by the first list item. NAVIGATION gets a
 * formatted string that includes the building's long name from BuildingConfig. Every other value
 * uses its own label resource, when it has one.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.R
import app.dashboard.Widget
import app.dashboard.WidgetItem

/**
 * "What now" widget viewholder.
 */
class WhatNowViewHolder(item: View) : WidgetViewHolder<WidgetItem>(item) {

    private val labelView: TextView = itemView.findViewById(R.id.tv_what_now_label)

    override fun bind(widget: Widget, data: List<WidgetItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // Throws if data is empty or if its first item is not a WhatNowItem.
        val whatNow = (data.first() as WidgetItem.WhatNowItem).value

        when (whatNow) {
            WhatNow.NAVIGATION -> {
                labelView.apply {
                    text = context.getString(R.string.what_now_label_navigation, BuildingConfig.longBuildingName)
                }
            }
            else -> {
                // When labelResId is null, the label keeps whatever text it already had, for
                // example from an earlier bind of this holder.
                whatNow.labelResId?.let {
                    labelView.setText(it)
                }
            }
        }
    }
}
