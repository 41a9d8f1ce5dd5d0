package app.ext.android

import android.view.View

/**
 * GONE frees the layout space, unlike makeInvisible.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.showOrHide(show: Boolean) {
    if (show) show() else hide()
}
infix fun View.showOrInvisible(show: Boolean) {
    if (show) show() else makeInvisible()
}

fun View.gone() {
    visibility = View.GONE
}
