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

/**
 * VISIBLE when true, GONE otherwise.
 */
fun View.setVisible(visible: Boolean) {
    if (visible) show() else gone()
}

/**
 * GONE when true, VISIBLE otherwise.
 */
fun View.setGone(gone: Boolean) {
    setVisible(!gone)
}

fun View.visible() = show()

fun View.invisible() = makeInvisible()

fun View.visibleIf(visible: Boolean) = setVisible(visible)

fun View.visibleOrGone(visible: Boolean) = setVisible(visible)

/**
 * The same helpers for callers that name the views as arguments (ViewUtils.show(view)).
 */
object ViewUtils {
    fun show(view: View) = view.show()
    fun hide(view: View) = view.hide()
    fun gone(view: View) = view.gone()
    fun makeInvisible(view: View) = view.makeInvisible()
    fun showOrHide(view: View, show: Boolean) = view.showOrHide(show)
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
    fun setGone(view: View, gone: Boolean) = view.setGone(gone)
}

/**
 * Draws this view again and lays it out anew, e.g. once content it shows has arrived.
 */
fun View.refresh() {
    invalidate()
    requestLayout()
}

/**
 * A pager of pictures: keeps the neighbouring pages ready and drops the overscroll glow.
 */
fun androidx.viewpager2.widget.ViewPager2.setup() {
    offscreenPageLimit = 1
    getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
}
