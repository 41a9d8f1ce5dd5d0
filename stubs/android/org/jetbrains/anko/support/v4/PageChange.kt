/*
 * Stand-in for Anko's ViewPager listener (org.jetbrains.anko.support.v4), which no package registry here
 * serves: onPageChangeListener { onPageScrolled { } } and onPageSelected { }.
 */
package org.jetbrains.anko.support.v4

import androidx.viewpager.widget.ViewPager

fun ViewPager.onPageChangeListener(init: PageChangeListener.() -> Unit) {
    addOnPageChangeListener(PageChangeListener().apply(init))
}

class PageChangeListener : ViewPager.OnPageChangeListener {
    private var scrolled: ((Int, Float, Int) -> Unit)? = null
    private var selected: ((Int) -> Unit)? = null

    fun onPageScrolled(listener: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        scrolled = listener
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        scrolled?.invoke(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(listener: (position: Int) -> Unit) {
        selected = listener
    }

    override fun onPageSelected(position: Int) {
        selected?.invoke(position)
    }

    /**
     * Scroll state changes are dropped, unlike Anko's listener, which takes a handler through an
     * onPageScrollStateChanged builder.
     */
    override fun onPageScrollStateChanged(state: Int) = Unit
}
