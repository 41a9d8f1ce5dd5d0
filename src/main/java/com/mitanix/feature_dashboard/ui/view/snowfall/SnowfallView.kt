/*
 * Animates white dots falling across the view. Each size change builds FLAKE_COUNT flakes at
 * random spots. Each onDraw paints them, moves each one by its own speed and drift, replaces any
 * that left the view, and posts the next frame. Whether it is winter is read from the clock once
 * at construction, to set visibility, and again on every draw.
 */
package com.mitanix.feature_dashboard.ui.view.snowfall

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import org.joda.time.DateTime
import kotlin.random.Random

/**
 * Snow falling over the dashboard header in the winter months (December to February); in the
 * other months it draws nothing and stays hidden.
 */
class SnowfallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * x and y change every frame; radius, speed and drift are fixed when the flake is made.
     */
    private class Flake(var x: Float, var y: Float, val radius: Float, val speed: Float, val drift: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 200 }
    private val flakes = mutableListOf<Flake>()
    /**
     * Pixels per dp; the dp ranges in newFlake are converted to pixels with it.
     */
    private val density = resources.displayMetrics.density

    /**
     * Months 12, 1 and 2 count as winter, since Joda months run from 1 to 12.
     */
    private val isWinter: Boolean
        get() = DateTime.now().monthOfYear.let { it == 12 || it <= 2 }

    init {
        // Visibility is set only here, so a view created in February stays visible into March, but
        // onDraw then draws nothing.
        visibility = if (isWinter) VISIBLE else GONE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        flakes.clear()
        // A zero-sized view keeps no flakes, which makes onDraw return early.
        if (w == 0 || h == 0) return
        // Start heights are spread over the whole view, so the first frame already has snow
        // everywhere and not only at the top.
        repeat(FLAKE_COUNT) { flakes += newFlake(w, h, Random.nextFloat() * h) }
    }

    /**
     * With density 2, radius is 2 to 7 px, speed is 1 to 4 px per frame, and sideways drift is -1
     * to 1 px per frame.
     */
    private fun newFlake(w: Int, h: Int, y: Float) = Flake(
        x = Random.nextFloat() * w,
        y = y,
        radius = (1f + Random.nextFloat() * 2.5f) * density,
        speed = (0.5f + Random.nextFloat() * 1.5f) * density,
        drift = (Random.nextFloat() - 0.5f) * density,
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isWinter || flakes.isEmpty()) return
        flakes.forEachIndexed { index, flake ->
            canvas.drawCircle(flake.x, flake.y, flake.radius, paint)
            flake.y += flake.speed
            flake.x += flake.drift
            // A flake that left the view starts again above it.
            if (flake.y - flake.radius > height || flake.x < -flake.radius || flake.x > width + flake.radius) {
                // The replacement starts at y = -radius, just above the top edge, at a new random
                // x. Setting by index leaves the list size unchanged during the loop.
                flakes[index] = newFlake(width, height, -flake.radius)
            }
        }
        // Asks for another frame, so drawing repeats at display rate for as long as it is winter.
        postInvalidateOnAnimation()
    }

    private companion object {
        const val FLAKE_COUNT = 60
    }
}
