// Stands in for glide-transformations' BlurTransformation (jp.wasabeef:glide-transformations), which no
// registry here serves: a Glide bitmap transformation that scales the picture down by `sampling` and blurs
// it with a box blur of `radius` pixels (one horizontal and one vertical pass, run twice).
package jp.wasabeef.glide.transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = (toTransform.width / sampling).coerceAtLeast(1)
        val height = (toTransform.height / sampling).coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        val r = radius.coerceAtLeast(1)
        repeat(2) {
            boxBlur(pixels, width, height, r, horizontal = true)
            boxBlur(pixels, width, height, r, horizontal = false)
        }
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        if (scaled !== toTransform) scaled.recycle()
        return result
    }

    /** Averages each pixel with its neighbours up to r away along one axis, channel by channel. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            for (i in 0 until length) {
                var a = 0; var red = 0; var green = 0; var blue = 0
                val from = (i - r).coerceAtLeast(0)
                val to = (i + r).coerceAtMost(length - 1)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xff; green += (c shr 8) and 0xff; blue += c and 0xff
                }
                val n = to - from + 1
                pixels[if (horizontal) l * width + i else i * width + l] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((green / n) shl 8) or (blue / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("jp.wasabeef.glide.transformations.BlurTransformation.1$radius$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = "jp.wasabeef.glide.transformations.BlurTransformation.1".hashCode() + radius * 1000 + sampling * 10
}
