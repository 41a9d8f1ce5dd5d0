/*
 * Binds a dashboard widget of type ABOUT_GUIDES whose list items are shown as pages in a
 * ViewPager2 with a worm dots indicator. The base class receives the pager, indicator, widget
 * type, pager adapter and the shared scroll-state map through overridden members and the
 * constructor. The adapter uses the outer recycled view pool and forwards item actions to the
 * action listener. bind runs the base bind first, then sets the header.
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

class GuideWidgetViewHolder(
        item: View,
        onActionClickListener: WidgetAdapter.WidgetActionListener,
        outerRecycledViewPool: RecyclerView.RecycledViewPool,
        widgetScrollStates: MutableMap<String, Parcelable>
) : BaseViewPagerWidgetViewHolder<WidgetItem.ListItem>(item, widgetScrollStates) {

  private val titleView: TextView = item.findViewById(R.id.header)

  override val viewPager: ViewPager2 = item.findViewById(R.id.view_pager)

  override val dotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.dots_indicator)

  override val widgetType = WidgetTypeJson.ABOUT_GUIDES
  /**
   * Declared after widgetType because Kotlin runs property initializers in order, so widgetType is
   * already set when passed here.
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
    // With no name resource, the header text and its click handler are left as they were.
    widget.name.nameResId?.let { resId ->
      titleView.setText(resId)
      if (widget.name.isHeaderClickable) {
        // The second argument is always null from this header.
        titleView.onClick { onHeaderClickListener(widget.name, null) }
      }
    }
  }
}
