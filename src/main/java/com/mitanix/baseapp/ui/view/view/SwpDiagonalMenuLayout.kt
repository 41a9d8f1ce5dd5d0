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

class SwpDiagonalMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Depth of the filled triangle in pixels, set separately from the view height; a new value
     * redraws the view at once.
     */
    var diagonalHeight: Float = 0f
        set(value) {
            field = value
            // Without invalidate the new height would only show on the next unrelated redraw.
            invalidate()
        }

    var diagonalBackgroundColor: Int by Delegates.notNull()

    init {
        // So `onDraw` is called.
        setWillNotDraw(false)
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.swpDiagonalMenuLayout, defStyleAttr, StyleResIds.Theme_Swp)
        diagonalBackgroundColor = array.getColor(StyleableAttrs.swpDiagonalMenuLayout_backgroundColor, ContextCompat.getColor(context, ColorResIds.diagonalDefault))
        array.recycle()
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
        val path = Path()
        path.lineTo(width.toFloat(), 0f)
        // A diagonalHeight of 5 px or less draws no visible area, so 0 hides the triangle; for
        // example 120 fills the triangle between the top edge and the point 120 px down the left
        // side.
        path.lineTo(0f, if (diagonalHeight <= 5) 0f else 0f + diagonalHeight)
        path.close()

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = diagonalBackgroundColor
        canvas?.drawPath(path, paint)
    }
}
