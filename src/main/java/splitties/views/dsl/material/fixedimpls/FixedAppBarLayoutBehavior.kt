/*
 * Changes the app bar behavior so that a fling, a non-touch nested scroll, stops at the edge of
 * the app bar's range and does not keep running. Both nested scroll callbacks first let the
 * default behavior move the bar. Each then checks the new offset against the direction of the
 * scroll.
 */
package splitties.views.dsl.material.fixedimpls

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

internal class FixedAppBarLayoutBehavior : AppBarLayout.Behavior() {
    // Stops a non-touch (fling) nested scroll once the app bar has reached its expanded or collapsed edge.
    private fun stopNestedScrollIfNeeded(dy: Int, abl: AppBarLayout, target: View, type: Int) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val topTos = topAndBottomOffset
            // With totalScrollRange 300, an offset of -300 and dy greater than 0 means fully
            // collapsed and still scrolling up, and an offset of 0 with dy less than 0 means fully
            // expanded, so the fling is stopped.
            if (dy < 0 && topTos == 0 || dy > 0 && topTos == -abl.totalScrollRange) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            abl: AppBarLayout,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {
        // The super call runs first so that topAndBottomOffset already includes this step's
        // movement when it is checked.
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type)
        stopNestedScrollIfNeeded(dy, abl, target, type)
    }

    override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            abl: AppBarLayout,
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Uses the scroll the child left unconsumed, which is the part that would push the app bar
        // further.
        stopNestedScrollIfNeeded(dyUnconsumed, abl, target, type)
    }
}
