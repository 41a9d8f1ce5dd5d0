/*
 * Draws the image normally, then, while overlapEnabled is set, paints a filled triangle over its
 * bottom edge in the tutorial_overlap colour. The triangle's height comes from ImageLoader's slant
 * height for the context.
 */
package com.mitanix.feature_tutorial.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ext.android.ContextColorUtils
import com.mitanix.baseapp.domain.utils.ImageLoader
import eu.dralania.swp.aota1185.R.color as ColorIds

class TriangleOverlapImageView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)  {

    init {
        // Ensures onDraw is called so the overlay is painted.
        setWillNotDraw(false)
    }

    /**
     * Setting this does not invalidate the view; the change shows on the next redraw.
     */
    var overlapEnabled = true

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if(overlapEnabled){
            // Triangle corners are bottom-left, bottom-right and a point on the left edge; with a
            // slant height of 80 it rises 20 px at the left and tapers to nothing at the right.
            val p = Path().apply {
                moveTo(0f, height.toFloat())
                lineTo(width.toFloat(), height.toFloat())
                lineTo(0f, height.toFloat() - (ImageLoader.getSlantHeight(context) / 4)) //a quarter of the slant height gives the overlap
                close()
            }

            // Path and paint are allocated on every draw, which is what the DrawAllocation
            // suppression covers.
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = ContextColorUtils.getColor(context, ColorIds.tutorial_overlap)
            }

            canvas?.drawPath(p, paint)
        }

    }
}
