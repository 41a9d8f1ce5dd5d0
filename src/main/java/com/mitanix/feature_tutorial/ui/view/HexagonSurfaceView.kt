/*
 * Clips a SurfaceView's drawn children to a regular hexagon centred in the view. onMeasure
 * rebuilds the path on each measure pass, and dispatchDraw clips to it before drawing the
 * children. This means a measure pass must happen before the first draw, while the path is still
 * null.
 */
package com.mitanix.feature_tutorial.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.SurfaceView
import kotlin.math.cos
import kotlin.math.sin

class HexagonSurfaceView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var path : Path? = null

    /**
     * Places six vertices 60 degrees apart starting at angle 0, giving points left and right with
     * flat top and bottom edges; for centre (100,100) and radius 100 the first two vertices are
     * (200,100) and about (150,186.6).
     */
    private fun createHexagonPath(centerX : Int, centerY : Int, radius : Float): Path {

        val path = Path()
        val slice = 2 * Math.PI / 6
        path.moveTo(
            centerX + (radius * cos(0.0)).toFloat(),
            centerY + (radius * sin(0.0)).toFloat()
        )
        for (i in 1 until 6) {
            path.lineTo(
                centerX + (radius * cos(slice * i)).toFloat(),
                centerY + (radius * sin(slice * i)).toFloat()
            )
        }
        path.close()
        return path
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(path!!)
        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Radius is half the width, so the hexagon spans the full width but only about 0.87 of it
        // in height, roughly 173 px for a 200 px wide view.
        path = createHexagonPath(measuredWidth / 2, measuredHeight / 2, (measuredWidth / 2).toFloat())
    }
}
