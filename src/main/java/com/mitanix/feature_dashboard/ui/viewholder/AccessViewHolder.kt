/*
 * Shows the access card as a dashboard row. bind sets the title and starts AccessCardView with the
 * two permission launchers passed in by the creator, and release stops it when the row is
 * recycled, so each start in bind is paired with a later stop.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.mitanix.component_access.ui.view.AccessCardView
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.find

class AccessViewHolder(
    private val locationPermission: ActivityResultLauncher<Array<String>>,
    private val backgroundLocationPermission: ActivityResultLauncher<String>,
    item: View,
    private val onAccessClick: (() -> Unit)?
) : WidgetViewHolder<WidgetItem>(item) {

    private val title = item.find<TextView>(R.id.title)
    private val accessCardView = item.find<AccessCardView>(R.id.access_card_view)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        title.text = itemView.context.getString(R.string.access_title)
        // widget and data are ignored here. allowLocationPrompt is always false, and
        // onAccessClick, which may be null, is passed on as the dismiss callback.
        accessCardView.start(
            locationPermission = locationPermission,
            backgroundLocationPermission = backgroundLocationPermission,
            allowLocationPrompt = false,
            onDismissCallback = onAccessClick
        )
    }

    override fun release() {
        accessCardView.stop()
    }
}
