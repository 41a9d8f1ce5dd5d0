/*
 * Binds the poll dashboard widget as a paged card. It finds the poll pager and the dots indicator
 * in the item layout and exposes them, a widget type and a PollWidgetPagerAdapter to
 * BaseViewPagerWidgetViewHolder through overridden properties. The shared scroll-state map is
 * passed on to the base class.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.PollWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import app.dashboard.WidgetItem
import eu.dralania.swp.aota1185.R.id as IdRes

class PollWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetActionListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>
) : BaseViewPagerWidgetViewHolder<WidgetItem.PollItem>(item, widgetScrollStates) {
    private val viewPagerView: ViewPager2 = this.itemView.findViewById(IdRes.pollPager)
    private val dotsIndicatorView: SwpWormDotsIndicator = this.itemView.findViewById(IdRes.dotsIndicator)

    override val viewPager: ViewPager2 get() = this.viewPagerView
    override val widgetType: WidgetTypeJson = WidgetTypeJson.LUNCHMENU
    override val dotsIndicator: SwpWormDotsIndicator get() = this.dotsIndicatorView
    /**
     * Created once per holder from the constructor's recycled view pool and action listener, so
     * every read of the property returns the same adapter.
     */
    override val pagerAdapter: PollWidgetPagerAdapter = PollWidgetPagerAdapter(outerRecycledViewPool, onActionClickListener)
}
