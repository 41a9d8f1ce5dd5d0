package views

import android.view.View

/**
 * Shows or hides (gone) the view, so a weighted sibling takes its space when it is hidden.
 */
fun View.setVisibleWithWeightAccess(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
