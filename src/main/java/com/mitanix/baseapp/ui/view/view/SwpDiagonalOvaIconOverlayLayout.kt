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

/**
 * Custom layout that draws a diagonal overlay.
 */
class SwpDiagonalOvaIconOverlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var diagonalBackgroundColor: Int by Delegates.notNull()

    init {
        // So `onDraw` is called.
        setWillNotDraw(false)
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.swpDiagonalOvaIconOverlayLayout, defStyleAttr, StyleResIds.Theme_Swp)
        diagonalBackgroundColor = array.getColor(StyleableAttrs.swpDiagonalOvaIconOverlayLayout_backgroundColor, ContextCompat.getColor(context, ColorResIds.iconOverlayDefault))
        // Recycling returns the TypedArray for reuse; no attribute may be read after this call.
        array.recycle() // Must be called.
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
        path.moveTo(width.toFloat(), 0f)
        // The diagonal ends 180 px above the bottom on the left. For a 400 px tall view it ends at
        // 220; when the height is 185 px or less it is moved to the top.
        path.lineTo(0f, if ((this.height - 180) <= 5) 0f else (this.height - 180).toFloat())
        path.lineTo(0f, if (height <= 5) 0f else 0f + height)
        // Together these points fill the strip under the diagonal from the top-right corner to the
        // left edge, down to the bottom edge.
        path.lineTo(width.toFloat(), if (height <= 5) 0f else 0f + this.height)
        path.close()

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = diagonalBackgroundColor
        canvas?.drawPath(path, paint)
    }

}
