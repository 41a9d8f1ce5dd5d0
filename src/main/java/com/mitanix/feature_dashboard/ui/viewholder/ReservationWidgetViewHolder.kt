/*
 * Shows a reservation row: the product's first image, name and location, a quantity for assets,
 * and one time range spanning the reservation's frames. The frames are first sorted by start with
 * TimeSlotComparator, so the range runs from the earliest start to the end of the frame that sorts
 * last.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.domain.utils.toLongDateTime
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import cz.helu.heluparallaxview.HeluParallaxView
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.find
import app.domain.reservation.ReservationFrame
import app.util.ifBothNotNull
import app.ext.android.setVisible

class ReservationWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem>(item) {

    private val title = item.find<TextView>(R.id.title)
    private val subtitle = item.find<TextView>(R.id.subtitle)
    private val time = item.find<TextView>(R.id.time)
    private val heluParalaxView = item.find<HeluParallaxView>(R.id.heluParallaxView)
    private val assetQuantity = item.find<TextView>(R.id.assetQuantity)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // bind needs a non-empty list whose first item is a ReservationItem; otherwise first() or
        // the cast throws.
        val item = data.first() as WidgetItem.ReservationItem

        heluParalaxView.loadImage(
            url = item.value.reservationsProduct?.images?.firstOrNull()?.thumbnailPattern,
            aspectRatio = 1.7777778f
        )

        // For example, frames 10:00–11:00 and 09:00–09:30 sort with 09:00 first, so the range
        // takes its start at 09:00 and its end at 11:00.
        val reservationTimes = item.value.reservationsFrames
            .sortedWith(TimeSlotComparator())

        ifBothNotNull(
            reservationTimes.firstOrNull()?.from?.toLongDateTime(),
            reservationTimes.lastOrNull()?.to?.toLongDateTime()
        ) { timeFrom, timeTo ->
            time.text = "$timeFrom - $timeTo"
        }

        title.text = item.value.reservationsProduct?.name
        subtitle.text = item.value.reservationsProduct?.location
        assetQuantity.apply {
            text = context.getString(
                R.string.asset_quantity, (item.value.reservationsProduct?.count ?: 0).toString()
            )
        }
        assetQuantity.setVisible(item.value.reservationsProduct?.type == ReservationAssetType.ASSET)
    }

    class TimeSlotComparator : Comparator<ReservationFrame> {
        /**
         * compareValues orders a null start before any value, so a frame without a start sorts
         * first and makes the range's start null.
         */
        override fun compare(first: ReservationFrame?, second: ReservationFrame?): Int =
            compareValues(first?.from, second?.from)
    }
}
