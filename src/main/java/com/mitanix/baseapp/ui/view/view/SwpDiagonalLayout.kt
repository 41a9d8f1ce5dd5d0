package com.mitanix.baseapp.ui.view.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates
import eu.dralania.swp.aota1185.R.color as ColorResIds
import eu.dralania.swp.aota1185.R.style as StyleResIds
import eu.dralania.swp.aota1185.R.styleable as StyleableAttrs
import eu.dralania.swp.aota1185.R.dimen as ViewIds

/**
 * Custom view that draws a diagonal line, or a filled diagonal triangle when [fillLayout] is set.
 */
class SwpDiagonalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var diagonalColor: Int by Delegates.notNull()

    var fillLayout: Boolean by Delegates.notNull()

    init {
        // So `onDraw` is called.
        setWillNotDraw(false)
        // Values come from the layout attributes, then the style, then the Theme_Swp fallback; the
        // default colour is used when none of them sets it.
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.swpDiagonalLayout, defStyleAttr, StyleResIds.Theme_Swp)
        diagonalColor = attributes.getColor(StyleableAttrs.swpDiagonalLayout_diagonalColor, ContextCompat.getColor(context, ColorResIds.diagonalDefault))
        fillLayout = attributes.getBoolean(StyleableAttrs.swpDiagonalLayout_fillLayout, false)
        // The TypedArray is recycled only after both values are read; reading from it afterwards
        // is not allowed.
        attributes.recycle()
    }


    /**
     * Override the `onDraw(Canvas canvas)` method to add your own custom drawing.
     * If you have children `LinearLayout`s, this might be why you don't see your drawing
     * (`onDraw` is not always called for views that use the `ViewGroup` parent class).
     * If this is the case, call the method `setWillNotDraw(false)`
     *  so that the system knows that your drawing class must call the `ViewGroup.onDraw()` method.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fill mode paints the triangle top-left, top-right, bottom-left, so the area above the
        // line from top-right to bottom-left is filled.
        if (fillLayout) {
            val path = Path()
            path.lineTo(width.toFloat(), 0f)
            // Heights of 5 px or less collapse the triangle to a flat line at the top, so nothing
            // visible is filled.
            path.lineTo(0f, if (height <= 5) 0f else 0f + height)
            path.close()

            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.color = diagonalColor
            canvas?.drawPath(path, paint)
        } else {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.color = diagonalColor
            // The line width comes from a dimension resource, so it scales with screen density.
            paint.strokeWidth = context.resources.getDimension(ViewIds.DIAGONAL_STROKE_WIDTH)
            // Runs from the top-right corner to the bottom-left one; with a height of 5 px or less
            // both ends sit on the top edge.
            canvas?.drawLine(0f + width, 0f, 0f, if (height <= 5) 0f else 0f + height, paint)
        }
    }
}
