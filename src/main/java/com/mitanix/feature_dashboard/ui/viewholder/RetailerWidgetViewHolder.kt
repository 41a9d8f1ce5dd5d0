/*
 * Shows a place row with its category names as the title and its name as the subtitle. When the
 * first image has a thumbnail, it fills the parallax view with rounded corners and the icon view
 * is hidden. Otherwise the place's icon resource goes into the icon view, and the parallax view is
 * hidden.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.find
import app.ext.android.hide
import app.ext.android.show

class RetailerWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem>(item) {

    private val title = item.find<TextView>(R.id.title)
    private val subtitle = item.find<TextView>(R.id.subtitle)
    private val parallaxView = item.find<ImageView>(R.id.heluParallaxView)
    private val iconView = item.find<ImageView>(R.id.icon)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // bind needs a non-empty list that starts with a PlaceItem; otherwise first() or the cast
        // throws.
        val item = data.first() as WidgetItem.PlaceItem

        item.value.images?.firstOrNull()?.thumbnailPattern?.let {
            parallaxView.loadImage(
                url = it,
                cornerRadius = 2f,
                aspectRatio = 3.5555556f
            )

            iconView.hide()
            parallaxView.show()
        } ?: run {
            item.value.icon.iconResId?.let {
                iconView.setImageResource(it)
            }

            iconView.show()
            parallaxView.hide()

        }

        // The names are joined with the default separator, so Cafe and Bakery give "Cafe, Bakery",
        // and an empty category list gives an empty title.
        title.text = item.value.categories.joinToString(transform = {
            it.name
        })
        subtitle.text = item.value.name
    }
}
