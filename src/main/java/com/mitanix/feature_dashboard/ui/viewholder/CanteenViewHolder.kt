/*
 * Shows one featured canteen in a dashboard widget. bind reads the first list item as a
 * CanteenItem, loads the canteen's first image thumbnail into the image view, and fills the two
 * text views. The three views are looked up once, when the holder is built, and are reused on
 * every bind.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import app.dashboard.Widget
import app.dashboard.WidgetItem

/**
 * Single featured canteen widget viewholder.
 */
class CanteenViewHolder(item: View) : WidgetViewHolder<WidgetItem>(item) {

    private val nameView: TextView = itemView.findViewById(R.id.tv_name)
    private val addressView: TextView = itemView.findViewById(R.id.tv_title)
    private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

    override fun bind(widget: Widget, data: List<WidgetItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // Throws if data is empty or if its first item is not a CanteenItem; any further items are
        // ignored.
        val canteen = (data.first() as WidgetItem.CanteenItem).value

        // A null or empty image list gives a null pattern, which is passed to loadImage unchanged.
        imageView.loadImage(
            canteen.images?.firstOrNull()?.thumbnailPattern,
            aspectRatio = 3.5555556f,
            cornerRadius = 2f
        )

        nameView.text = canteen.type
        addressView.text = canteen.name
    }
}
