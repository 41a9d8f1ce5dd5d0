package tooltip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View

/**
 * Size and drawing helpers of [TooltipDialog].
 */
internal object ViewIds {

    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * Height of the whole display in pixels; TooltipDialog takes the content height from it to
     * get the space above the activity's content.
     */
    fun statusBarHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * The view as drawn now, at its measured size.
     */
    fun viewToBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(view.measuredWidth, 1), maxOf(view.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
