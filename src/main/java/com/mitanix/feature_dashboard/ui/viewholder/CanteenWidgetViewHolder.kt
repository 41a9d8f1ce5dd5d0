/*
 * Binds the lunch-menu dashboard widget as a paged card. It finds the canteen pager and the dots
 * indicator in the item layout and hands them to BaseViewPagerWidgetViewHolder through overridden
 * properties, together with a widget type and a CanteenWidgetPagerAdapter. The shared scroll-state
 * map is passed straight on to the base class.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.CanteenWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import app.dashboard.WidgetItem
import eu.dralania.swp.aota1185.R.id as IdRes

class CanteenWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetActionListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>
) : BaseViewPagerWidgetViewHolder<WidgetItem.LunchMenuItem>(item, widgetScrollStates) {
    private val viewPagerView: ViewPager2 = this.itemView.findViewById(IdRes.canteenPager)
    private val dotsIndicatorView: SwpWormDotsIndicator = this.itemView.findViewById(IdRes.dotsIndicator)

    /**
     * The getter returns the view looked up at construction, so every read gives the same pager
     * instead of doing a new lookup.
     */
    override val viewPager: ViewPager2 get() = this.viewPagerView
    override val widgetType: WidgetTypeJson = WidgetTypeJson.LUNCHMENU
    override val dotsIndicator: SwpWormDotsIndicator get() = this.dotsIndicatorView
    /**
     * Created once per holder from the constructor's recycled view pool and action listener, so
     * every read returns the same adapter.
     */
    override val pagerAdapter: CanteenWidgetPagerAdapter = CanteenWidgetPagerAdapter(outerRecycledViewPool, onActionClickListener)
}
