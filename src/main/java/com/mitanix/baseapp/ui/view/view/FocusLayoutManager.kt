/*
 * Widths are set through the layout-params hooks: whenever RecyclerView creates or checks a
 * child's params, the width is computed from the current width, so a child whose stored width has
 * gone stale is given fresh params.
 */
package com.mitanix.baseapp.ui.view.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal layout manager that gives each item an equal share of the width, [maxItems] at a time,
 * with [itemSpace] pixels between them; built with [Builder].
 */
class FocusLayoutManager private constructor(
    private val itemSpace: Float,
    reverseLayout: Boolean,
    private val maxItems: Int
) : LinearLayoutManager(null, HORIZONTAL, reverseLayout) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = focusedParams(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams = focusedParams(super.generateLayoutParams(lp))

    /**
     * A false result (a null lp or a width that no longer matches) makes RecyclerView replace the
     * params through generateLayoutParams.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean = lp?.width == itemWidth()

    /**
     * For example, width 1000, itemSpace 20 and maxItems 3 give (1000 - 40) / 3 = 320; before
     * layout the width is 0, and the negative result is raised to 0.
     */
    private fun itemWidth(): Int = ((width - itemSpace * (maxItems - 1)) / maxItems).toInt().coerceAtLeast(0)

    private fun focusedParams(lp: RecyclerView.LayoutParams) = lp.apply {
        width = itemWidth()
        marginEnd = itemSpace.toInt()
    }

    class Builder {
        private var itemSpace = 0f
        private var reverseLayout = false
        private var maxItems = 1

        fun setItemSpace(itemSpace: Float) = apply { this.itemSpace = itemSpace }

        fun setReverseLayout(reverseLayout: Boolean) = apply { this.reverseLayout = reverseLayout }

        fun setMaxItems(maxItems: Int) = apply { this.maxItems = maxItems }

        fun build() = FocusLayoutManager(itemSpace, reverseLayout, maxItems)
    }
}
