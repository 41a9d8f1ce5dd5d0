package com.mitanix.feature_dashboard.ui.view

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

// Stops a settling fling as soon as the user touches the list again
internal class ScrollTouchListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            rv.stopScroll()
        }
        // Returning false lets the same touch reach the list normally, so the DOWN that stopped
        // the fling can start a new scroll or a tap.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
