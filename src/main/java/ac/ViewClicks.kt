package ac

import android.view.View

/** Lets the view take taps (and focus) again. */
fun View.enableClicks() {
    isClickable = true
    isFocusable = true
}

/** Makes the view ignore taps (and focus). */
fun View.disableClicks() {
    isClickable = false
    isFocusable = false
}
