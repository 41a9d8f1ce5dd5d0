package com.mitanix.baseapp.domain.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.BaseApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import android.graphics.drawable.Drawable
import eu.dralania.swp.aota1185.R

/**
 * Fills an image URL pattern of the API (thumbnail_pattern) with the wanted size and crop mode:
 * `{width}`, `{height}`, `{mode}` and `{size}` (`<width>x<height>`); a plain URL is left as it is.
 */
fun fillImagePattern(pattern: String, width: Int, height: Int, cropMode: ImageCropModes) =
    pattern.replace("{width}", width.toString())
        .replace("{height}", height.toString())
        .replace("{mode}", cropMode.modeName)
        .replace("{size}", "${width}x$height")

/**
 * Loads [url] (an image URL pattern or a plain URL) into this view with Glide. The size asked for
 * is the view's width (the screen's before layout) and a height from [aspectRatio] (width / height)
 * or else from [longSide] : [shortSide]. [centerInside] keeps the whole picture (logos), otherwise
 * it is cropped to the view; corner radii are in dp; a null url shows the placeholder.
 */
fun ImageView.loadImage(
    url: String?,
    cropMode: ImageCropModes = ImageCropModes.DEFAULT,
    longSide: Float = 16f,
    shortSide: Float = 9f,
    aspectRatio: Float? = null,
    centerInside: Boolean = false,
    rounded: Boolean = false,
    cornerRadius: Float = 0f,
    topRadius: Float = cornerRadius,
    bottomRadius: Float = cornerRadius,
    placeholder: Int? = null,
    placeholderColor: Int? = null,
    adjustViewBounds: Boolean = false,
    onLoaded: (() -> Unit)? = null
) {
    val width = if (this.width > 0) this.width else ImageLoader.screenWidth(context)
    val height = (width / (aspectRatio ?: (longSide / shortSide))).toInt()
    this.adjustViewBounds = adjustViewBounds
    val density = resources.displayMetrics.density
    val transformations = mutableListOf<Transformation<Bitmap>>(if (centerInside) CenterInside() else CenterCrop())
    if (topRadius > 0f || bottomRadius > 0f) {
        transformations += GranularRoundedCorners(topRadius * density, topRadius * density, bottomRadius * density, bottomRadius * density)
    }
    if (rounded) transformations += CircleCrop()
    val placeholderDrawable = placeholder?.let { ContextCompat.getDrawable(context, it) }
        ?: placeholderColor?.let { ColorDrawable(ContextCompat.getColor(context, it)) }
    Glide.with(this)
        .load(url?.let { fillImagePattern(it, width, height, cropMode) })
        .transform(*transformations.toTypedArray())
        .placeholder(placeholderDrawable)
        .error(placeholderDrawable)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onLoaded?.invoke()
                return false
            }
        })
        .into(this)
}

/**
 * The image helpers for callers that pass the view as an argument, and the sizes the diagonal
 * layouts are drawn with.
 */
object ImageLoader {
    fun loadImage(
        imageView: ImageView,
        url: String?,
        cropMode: ImageCropModes = ImageCropModes.DEFAULT,
        longSide: Float = 16f,
        shortSide: Float = 9f,
        aspectRatio: Float? = null,
        centerInside: Boolean = false,
        rounded: Boolean = false,
        cornerRadius: Float = 0f,
        placeholder: Int? = null,
        placeholderColor: Int? = null,
        adjustViewBounds: Boolean = false,
        onLoaded: (() -> Unit)? = null
    ) = imageView.loadImage(
        url, cropMode, longSide, shortSide, aspectRatio, centerInside, rounded, cornerRadius,
        placeholder = placeholder, placeholderColor = placeholderColor, adjustViewBounds = adjustViewBounds,
        onLoaded = onLoaded
    )

    /**
     * Downloads [url] into a bitmap on the calling thread (not the main one); null when it fails.
     */
    fun load(url: String?): Bitmap? = url?.let {
        try {
            Glide.with(BaseApp.instance).asBitmap().load(it).submit().get()
        } catch (e: Exception) {
            null
        }
    }

    fun setImageBitmap(imageView: ImageView, bitmap: Bitmap) = imageView.setImageBitmap(bitmap)

    fun screenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    /**
     * Height in pixels of the slanted edge of the diagonal layouts.
     */
    fun getSlantHeight(context: Context) = context.resources.getDimension(R.dimen.diagonal_frame_layout_max_height)
}
fun ImageView.load(url: String?, ratio: Float? = null) = loadImage(url, aspectRatio = ratio)
