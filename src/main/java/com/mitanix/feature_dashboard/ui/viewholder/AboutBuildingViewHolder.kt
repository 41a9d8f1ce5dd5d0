package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import navigation.AboutNavigator
import org.koin.core.component.inject

/**
 * The building's about card: its first picture and name; a tap opens the building's about screen.
 */
class AboutBuildingViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : WidgetViewHolder<WidgetItem>(item) {

    private val navigator: AboutNavigator by inject()
    private val imageView: ImageView = item.findViewById(R.id.image)
    private val titleView: TextView = item.findViewById(R.id.title)

    override fun bind(widget: Widget, data: List<WidgetItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        val about = (data.first() as WidgetItem.AboutBuildingItem).value
        imageView.loadImage(url = about.gallery?.firstOrNull()?.thumbnailPattern, aspectRatio = 1.7777778f)
        titleView.text = about.building?.name
        itemView.setOnClickListener { navigator.openAboutBuilding(null) }
    }
}
