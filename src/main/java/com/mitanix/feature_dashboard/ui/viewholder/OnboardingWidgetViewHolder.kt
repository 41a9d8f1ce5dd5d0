/*
 * Binds a dashboard widget of type ONBOARDING that pages its list items in a ViewPager2 with a
 * worm dots indicator. It reuses GuideWidgetPagerAdapter, built with this widget type, the outer
 * recycled view pool and the action listener. The base class takes the pager, indicator, type,
 * adapter and shared scroll-state map, and its bind runs before the header is set here.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.GuideWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.mitanix.feature_dashboard.R

class OnboardingWidgetViewHolder(
        item: View,
        onActionClickListener: WidgetAdapter.WidgetActionListener,
        outerRecycledViewPool: RecyclerView.RecycledViewPool,
        widgetScrollStates: MutableMap<String, Parcelable>
) : BaseViewPagerWidgetViewHolder<WidgetItem.ListItem>(item, widgetScrollStates) {

  private val titleView: TextView = item.findViewById(R.id.header)

  override val viewPager: ViewPager2 = item.findViewById(R.id.view_pager)

  override val dotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.dots_indicator)

  override val widgetType = WidgetTypeJson.ONBOARDING
  /**
   * Must stay below widgetType: property initializers run top to bottom, so moving it up would
   * pass an unset type.
   */
  override val pagerAdapter: GuideWidgetPagerAdapter = GuideWidgetPagerAdapter(
      widgetType,
      outerRecycledViewPool,
      onActionClickListener
  )

  override fun bind(
      widget: Widget,
      data: List<WidgetItem.ListItem>,
      onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
  ) {
    super.bind(widget, data, onHeaderClickListener)
    // Header text and click handling change only when the widget name has a resource id.
    widget.name.nameResId?.let { resId ->
      titleView.setText(resId)
      if (widget.name.isHeaderClickable) {
        // The callback receives the widget name and null as its second value.
        titleView.onClick { onHeaderClickListener(widget.name, null) }
      }
    }
  }
}
