// Stand-in for cz.helu:heluparallaxview (HeluParallaxView), which no registry here serves. Only what the
// app uses: an ImageView that the app fills through its image loading helpers and that moves its picture
// with the scroll position of the screen (a parallax effect).
package cz.helu.heluparallaxview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView

/**
 * Scales the picture to the view's width (keeping its ratio) and shifts it vertically by how far the
 * view is from the middle of the window, so a picture taller than the view slides as the list scrolls.
 */
open class HeluParallaxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val location = IntArray(2)
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { applyParallax() }

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyParallax()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        applyParallax()
    }

    private fun applyParallax() {
        val picture = drawable ?: return
        if (scaleType != ScaleType.MATRIX || width == 0 || height == 0) return
        val pictureWidth = picture.intrinsicWidth.takeIf { it > 0 } ?: width
        val pictureHeight = picture.intrinsicHeight.takeIf { it > 0 } ?: height
        val scale = maxOf(width.toFloat() / pictureWidth, height.toFloat() / pictureHeight)
        val overflow = pictureHeight * scale - height
        getLocationInWindow(location)
        val windowHeight = rootView.height.takeIf { it > 0 } ?: height
        // -1 when the view's middle is at the top of the window, 1 at the bottom.
        val position = (((location[1] + height / 2f) / windowHeight) * 2f - 1f).coerceIn(-1f, 1f)
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - pictureWidth * scale) / 2f, -overflow / 2f + position * overflow / 2f)
        }
    }
}
