/*
 * Base for dashboard widgets shown as a horizontal ViewPager2 with a dots indicator. bind loads
 * the first item's value into the subclass adapter. Once the pager is laid out, bind restores the
 * page saved in widgetScrollStates and then starts listening for page changes. Each page change
 * records the new page and runs that page's action callback. The map is passed in from outside, so
 * a rebound widget can reopen on its last page.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.core.os.bundleOf
import com.mitanix.base.device.extension.delayWork
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.BaseClickAdapter
import java.io.Serializable
import app.ext.android.showOrHide
import app.dashboard.Widget
import app.dashboard.WidgetItem

abstract class BaseViewPagerWidgetViewHolder<WIDGET_CONTENT : WidgetItem.ListItem>(
    item: View,
    private val widgetScrollStates: MutableMap<String, Parcelable>
) : WidgetViewHolder<WIDGET_CONTENT>(item) {

    abstract val widgetType: WidgetTypeJson
    abstract val pagerAdapter: BaseClickAdapter<Serializable, *>
    abstract val viewPager: ViewPager2
    abstract val dotsIndicator: SwpWormDotsIndicator

    /**
     * When true and a count is present, the pager keeps that many pages offscreen.
     */
    open val isOffscreenLimited: Boolean = false

    private var onPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                widgetScrollStates[widgetType.name] = bundleOf(widgetType.name to position)

                // The page's action callback runs later through delayWork; a page without a
                // callback is skipped.
                delayWork(350) {
                    val callback = pagerAdapter.actionCallbacks[position]
                    callback?.invoke()
                }
            }
        }

    private fun scalePage(page: View, position: Float) {
        val scaleFactor = 0.75f
        // Shrinks pages vertically with distance from centre: position 0 gives 1.0, 0.5 gives
        // 0.875, and ±1 gives 0.75.
        page.scaleY = scaleFactor + (1 - Math.abs(position)) * (1 - scaleFactor)
    }

    override fun bind(widget: Widget, data: List<WIDGET_CONTENT>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        val count = data.firstOrNull()?.count

        viewPager.apply {
            if (isOffscreenLimited && count != null) offscreenPageLimit =
                count

            val mAdapter = pagerAdapter.apply {
                setItems(data.firstOrNull()?.value)
            }

            adapter = mAdapter

            // Restore the saved page before listening for page changes
            doOnLayout {
                widgetScrollStates[widget.name.name]?.let {
                    setCurrentItem((it as Bundle).get(widget.name.name) as Int)
                }
                registerOnPageChangeCallback(onPageChangeCallback)
            }

            setPageTransformer { page, position ->
                scalePage(page, position)
            }
            (viewPager.children.firstOrNull { it is RecyclerView } as? RecyclerView)?.isNestedScrollingEnabled =
                false

            dotsIndicator.setViewPager2(this)
        }

        // A null count or empty data counts as 0, so the dots show only for two or more pages.
        dotsIndicator.showOrHide((count ?: 0) > 1)
    }

    /**
     * The callback must be unregistered because each bind registers the same callback again after
     * layout.
     */
    override fun release() {
        viewPager.apply {
            adapter = null
            unregisterOnPageChangeCallback(onPageChangeCallback)
        }
    }
}
