/*
 * Draws one translucent dot for each page and an opaque rounded bar, the worm, over them. The page
 * count comes from the adapter through an observer. Position and offset come from the pager's
 * scroll callbacks, and each update triggers a redraw. setViewPager2 unhooks the pager and adapter
 * it followed before; setViewPager forwards ViewPager scrolls into the same callback.
 */
package com.mitanix.baseapp.ui.view.view.dotsindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.database.DataSetObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots, one a page of a [ViewPager2]; the current page's dot is a worm that stretches
 * towards the next dot while the pager is dragged.
 */
class SwpWormDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotSize = 8 * density
    private val dotSpacing = 8 * density
    /**
     * Paint colours are ARGB. The first literal fits an Int, while 0xFFFFFFFF is a Long in Kotlin
     * and needs toInt.
     */
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF }
    private val wormPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    /**
     * One rect is reused for every draw, so onDraw allocates nothing.
     */
    private val rect = RectF()

    private var pager: ViewPager2? = null
    private var pageCount = 0
    private var position = 0
    private var offset = 0f

    /**
     * position is the page at the left edge, and offset runs from 0 up to 1 towards the next page.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@SwpWormDotsIndicator.position = position
            offset = positionOffset
            invalidate()
        }
    }

    /**
     * Only these events can change the count; item changes and moves leave the dots as they are.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = refreshCount()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshCount()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshCount()
    }

    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Follows [viewPager] from now on: its page count and scrolling; a pager set before is left.
     */
    fun setViewPager2(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        pager = viewPager
        // Only the adapter present now is observed; an adapter set on the pager later is read only
        // when refreshCount runs.
        observedAdapter = viewPager.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
        viewPager.registerOnPageChangeCallback(pageCallback)
        // Starts at rest on the current page, with no stretch.
        position = viewPager.currentItem
        offset = 0f
        refreshCount()
    }

    /**
     * Follows a [ViewPager] the same way: its page count and scrolling.
     */
    fun setViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                pageCallback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        })
        viewPager.adapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = countPages(viewPager.adapter?.count ?: 0)
        })
        position = viewPager.currentItem
        offset = 0f
        countPages(viewPager.adapter?.count ?: 0)
    }

    private fun countPages(count: Int) {
        pageCount = count
        requestLayout()
        invalidate()
    }

    private fun refreshCount() {
        pageCount = pager?.adapter?.itemCount ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, with 3 pages at density 2, dotSize and dotSpacing are both 16 px, giving 3
        // * 16 + 2 * 16 = 80 px before padding. The height is one dot.
        val width = if (pageCount > 0) (pageCount * dotSize + (pageCount - 1) * dotSpacing).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no pages, neither dots nor worm are drawn.
        if (pageCount == 0) return
        val top = paddingTop.toFloat()
        val radius = dotSize / 2
        val step = dotSize + dotSpacing
        for (i in 0 until pageCount) {
            val left = paddingLeft + i * step
            canvas.drawCircle(left + radius, top + radius, radius, dotPaint)
        }
        // The worm's head runs ahead in the first half of the drag, its tail catches up in the second.
        val start = paddingLeft + position * step
        // With offset 0.25 the head is half a step ahead and the tail stays. With 0.75 the head is
        // a full step ahead and the tail half a step. With 0 both sit on the current dot.
        val head = start + step * minOf(1f, offset * 2)
        val tail = start + step * maxOf(0f, offset * 2 - 1)
        // The rect spans from tail to head plus one dot, so at rest it is one dot wide; with
        // corner radius half its height it is drawn as a circle.
        rect.set(tail, top, head + dotSize, top + dotSize)
        canvas.drawRoundRect(rect, radius, radius, wormPaint)
    }
}
