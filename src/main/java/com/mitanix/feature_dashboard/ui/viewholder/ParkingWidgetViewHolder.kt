/*
 * Shows parking availability from the first item of the widget data. bind turns the free and total
 * counts into a whole percentage, picks an OccupancyStatus from it, and uses that status for the
 * title, subtitle and the tint behind the free-count badge. The circular bar animates to the same
 * percentage. Missing counts make the percentage 0, which selects the ZERO status.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.ext.android.getColorCompat
import com.mitanix.feature_dashboard.R

class ParkingWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem>(item) {

  private val labelView: TextView = item.findViewById(R.id.header)

  private val titleView: TextView = item.findViewById(R.id.title)

  private val subtitleView: TextView = item.findViewById(R.id.subtitle)

  private val valueView: TextView = item.findViewById(R.id.value)

  private val progressBar: CircularProgressBar = item.findViewById(R.id.progress_bar)

  override fun bind(
      widget: Widget,
      data: List<WidgetItem>,
      onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
  ) {
    // Only the first item is used; an empty list or another item type throws.
    val parkingWidget = (data.first() as WidgetItem.ParkingItem).value
    // Free places as a percentage of the total; 0 when either count is missing
    val progress = parkingWidget.total?.let { total ->
      parkingWidget.poolFree?.let { available ->
        available.toFloat() / total.toFloat()
      }
    }?.times(100)?.toInt() ?: 0

    val status = when {
      // Also reached with fewer than 1% free: 1 of 200 gives 0.5, which truncates to 0.
      progress == 0 -> OccupancyStatus.ZERO
      // 1 to 24 is QUARTER; 25 or more is AVAILABLE, e.g. 15 from the example above gives QUARTER.
      progress < 25 -> OccupancyStatus.QUARTER
      else -> OccupancyStatus.AVAILABLE
    }

    labelView.text = itemView.context.getString(R.string.label_parking_widget_title)
    titleView.setText(status.titleResId)
    subtitleView.setText(status.subtitleResId)
    // Shows the raw free count, not the percentage; a null poolFree clears the text.
    valueView.text = parkingWidget.poolFree?.toString()
    // The badge colour follows the status: danger for ZERO, warning for QUARTER, primary
    // otherwise.
    valueView.backgroundTintList = ColorStateList.valueOf(
        valueView.context.getColorCompat(status.backgroundColorResId)
    )

    // The bar animates from its current value to the percentage over ProgressAnimationDuration.
    progressBar.setProgressWithAnimation(progress.toFloat(), ProgressAnimationDuration)
  }

  /**
   * Maps each occupancy band to its title string, subtitle string and badge colour resource.
   */
  private enum class OccupancyStatus(
      @StringRes val titleResId: Int,
      @StringRes val subtitleResId: Int,
      @ColorRes val backgroundColorResId: Int
  ) {
    ZERO(
        R.string.parking_widget_label_zero,
        R.string.parking_widget_subtitle_zero,
        R.color.colorDanger
    ),
    QUARTER(
        R.string.parking_widget_label_quarter,
        R.string.parking_widget_subtitle_quarter,
        R.color.colorWarning
    ),
    AVAILABLE(
        R.string.parking_widget_label_available,
        R.string.parking_widget_subtitle_available,
        R.color.colorPrimary
    );
  }

  companion object {
    /**
     * Animation length in milliseconds for the progress bar.
     */
    private const val ProgressAnimationDuration = 1200L
  }
}
