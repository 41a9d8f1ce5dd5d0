package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kotlin.math.min
import eu.dralania.swp.aota1185.R.array as ArrayResIds
import eu.dralania.swp.aota1185.R.color as ColorResIds
import eu.dralania.swp.aota1185.R.drawable as DrawableResIds

/**
 * These values live at file level and are shared by every instance; they are filled once by the
 * first instance's init block.
 */
@ColorInt
private var emptyColor: Int = 0
@ColorInt
private var letterColor: Int = 0
private var letterSizeRatio: Float = 0f
private var colorPalette: TypedArray? = null
private var placeholderBitmap: Bitmap? = null
/**
 * textPaint, textBounds and letterBuffer are reused across all instances and are changed during
 * drawing, so drawing has to stay on one thread.
 */
private val textPaint = Paint()
private val textBounds = Rect()
private val letterBuffer = CharArray(1)

/**
 * Class that represents a `Drawable` with a background color and the upper-cased first character
 * of a text. The background color is picked from the identifier; without a character a
 * placeholder bitmap is drawn instead. The drawable can be drawn as a circle or as a rectangle.
 */
class LetterAvatarDrawable(context: Context) : Drawable() {
    private val paint: Paint
    @ColorInt
    private var color: Int = 0
    private var letter: Char? = null
    private var verticalOffset: Float = 0f
    private var circular: Boolean = false
    private var scale = 1f

    init {
        // The shared resources are loaded once, by the first instance.
        if (colorPalette == null) {
            // colorPalette doubles as the loaded flag; it is never recycled, so it stays valid for
            // the life of the process.
            colorPalette = context.resources.obtainTypedArray(ArrayResIds.letterAvatarColors)
            emptyColor = ContextCompat.getColor(context, ColorResIds.letterAvatarEmpty)
            letterColor = ContextCompat.getColor(context, ColorResIds.letterAvatarLetter)
            letterSizeRatio = 0.5f
            placeholderBitmap = BitmapFactory.decodeResource(context.resources, DrawableResIds.letterAvatarPlaceholder)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.isAntiAlias = true
        }

        paint = Paint()
        paint.isFilterBitmap = true
        paint.isDither = true
        // New instances start with the empty colour until setLetterAndColor is called.
        color = emptyColor
    }

    private fun drawBitmapCentered(bitmap: Bitmap?, width: Int, height: Int, canvas: Canvas) {
        val bounds = copyBounds()
        // The target is a centred square of side scale times the shorter edge, moved down by
        // verticalOffset times the height; for example 100x60 bounds with scale 1 give a 60x60
        // square.
        val radius = (scale * min(bounds.width(), bounds.height()) / 2).toInt()
        bounds.set(bounds.centerX() - radius,
                (bounds.centerY() - radius + verticalOffset * bounds.height()).toInt(),
                bounds.centerX() + radius,
                (bounds.centerY() + radius + verticalOffset * bounds.height()).toInt())
        // The shared textBounds is reused here as the source rect covering the whole bitmap.
        textBounds.set(0, 0, width, height)
        bitmap?.let {
            canvas.drawBitmap(bitmap, textBounds, bounds, paint)
        }
    }

    /**
     * Draw this drawable to the provided canvas. The bounds of the drawable
     * describe the area within the canvas that the drawable needs to fill
     * (see [.setBounds]);
     *
     *
     * The canvas will be translated so that the top-left corner of this
     * drawable is at (0, 0). Therefore, the drawable does not need to offset
     * its bounds from zero, but it may need to offset its drawing to stay
     * within those bounds (e.g., to account for stroke width).
     *
     *
     * You can ensure that the canvas is properly translated, scaled, and
     * clipped before drawing by calling [.copyBounds].
     *
     *
     * The canvas's clip region may be clear if your drawable is not the
     * top-level drawable or if it is nested within a container that masks its
     * children (e.g., [android.widget.ScrollView]). Drawable
     * implementations are responsible for properly handling and masking
     * against the canvas clip region. See
     * [View.draw] for an example of
     * how to disable scrolling container's masking and handle it in your
     * Drawable.
     *
     * It is strongly recommended that drawable implementations be fully
     * contained within the specified bounds and avoid drawing shadows in order
     * to prevent unexpected interactions with the canvas clip.
     *
     * For performance reason, `canvas` may not be clipped according
     * to bounds. Drawables could check the canvas's clip (via [Canvas.getClipBounds])
     * before drawing to avoid drawing items outside of the clip region.
     */
    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // An invisible drawable or one with empty bounds draws nothing.
        if (!isVisible || bounds.isEmpty) {
            return
        }
        drawAvatar(canvas)
    }

    private fun drawAvatar(canvas: Canvas) {
        textPaint.color = color
        // The alpha from setAlpha is applied to the background; it is applied before the letter
        // colour is set, and that colour overwrites it.
        textPaint.alpha = paint.alpha

        val bounds = bounds
        val minDimension = min(bounds.width(), bounds.height())

        if (circular) {
            // The circle fits the shorter side; for example 100x60 bounds give a radius of 30,
            // centred.
            canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), (minDimension / 2).toFloat(), textPaint)
        } else {
            canvas.drawRect(bounds, textPaint)
        }

        // A letter is drawn when present; otherwise the placeholder bitmap is drawn, if it
        // decoded.
        letter?.let { letter ->
            letterBuffer[0] = letter

            // With a ratio of 0.5 and scale 1, a 60 px shorter side gives a 30 px letter.
            textPaint.textSize = scale * letterSizeRatio * minDimension
            textPaint.getTextBounds(letterBuffer, 0, 1, textBounds)

            textPaint.color = letterColor
            canvas.drawText(letterBuffer, 0, 1,
                    bounds.centerX().toFloat(),
                    (bounds.centerY() + verticalOffset * bounds.height() - textBounds.exactCenterY()),
                    textPaint)
        } ?: placeholderBitmap?.let { bitmap ->
            drawBitmapCentered(bitmap, bitmap.width, bitmap.height, canvas)
        }
    }

    @ColorInt
    private fun pickColor(identifier: String): Int {
        // String.hashCode() is not supposed to change across java versions, so this should
        // guarantee the same identifier always maps to the same color.
        if (TextUtils.isEmpty(identifier)) {
            // A null-safe empty check: an empty identifier always gets the neutral colour.
            return emptyColor
        }

        // Math.abs(Int.MIN_VALUE) stays negative, so an identifier with that hash would give a
        // negative index.
        val index = Math.abs(identifier.hashCode()) % colorPalette!!.length()
        return colorPalette!!.getColor(index, emptyColor)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    fun setLetterAndColor(letter: String?, identifier: String): LetterAvatarDrawable {
        this.letter = if (letter != null && letter.isNotEmpty()) {
            // Only the first character is kept, upper-cased; an empty or null letter falls back to
            // the placeholder.
            java.lang.Character.toUpperCase(letter[0])
        } else {
            null
        }

        color = pickColor(identifier)
        return this
    }

    fun setCircular(circular: Boolean): LetterAvatarDrawable {
        this.circular = circular
        return this
    }

    /**
     * Indicate whether the drawable's opacity. The opacity can be one of [PixelFormat.OPAQUE],
     * [PixelFormat.TRANSLUCENT], or [PixelFormat.TRANSPARENT].
     */
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        // Always reported as opaque, even in circular mode, where the corners are left unpainted.
        return PixelFormat.OPAQUE
    }
}
