package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import navigation.AboutNavigator
import org.koin.core.component.inject
import com.mitanix.feature_about.ui.adapter.AboutBuildingViewHolder as AboutBuildingCard

/**
 * The building's about card, as the about screen shows it (its picture, logo, name and address); a tap opens the
 * building's about screen.
 */
class AboutBuildingViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : WidgetViewHolder<WidgetItem>(item) {

    private val navigator: AboutNavigator by inject()
    private val card = AboutBuildingCard(item) { _, extras -> navigator.openAboutBuilding(extras) }

    override fun bind(widget: Widget, data: List<WidgetItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        (data.first() as WidgetItem.AboutBuildingItem).value.building?.let(card::bind)
    }
}
