/*
 * Shows a paged gallery of images with a worm-style dot indicator and a loop that advances pages
 * on its own. Assigning images first loads the first image's thumbnail into the backing ImageView
 * with Glide. Only when that load succeeds or fails are the pager's adapter items replaced and the
 * indicator rebound. The slide coroutine is cancelled on detach and relaunched on attach, and
 * stops for good after any touch on the pager. Item clicks are forwarded to onImageClickListener.
 */
package com.mitanix.component_gallery.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.navigation.fragment.FragmentNavigator
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.baseapp.domain.utils.fillImagePattern
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import androidx.core.view.isVisible
import app.ext.android.refresh
import app.ext.android.setup
import app.ext.android.show
import eu.dralania.swp.aota1185.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundDrawable

@SuppressLint("ClickableViewAccessibility")
class ImageGalleryView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Read from the showIndicator attribute in init; even when true, the dots stay hidden for fewer
   * than two images.
   */
  private var showIndicator = true
  /**
   * Becomes the view's background when there is no thumbnail to load or its load fails, so it must
   * be set before images for that assignment to use it.
   */
  var placeholderDrawable: Drawable? = null
  private lateinit var viewPager: ViewPager2
  private lateinit var imageView: ImageView
  private lateinit var dotsIndicator: SwpWormDotsIndicator
  var images: List<Image>? = null
    set(value) {
      // Loading starts before the field is stored, but refreshPages gets the new list as a
      // parameter rather than reading the field.
      loadBackgroundImage(value)
      field = value
    }
  /**
   * Milliseconds between automatic page advances.
   */
  private var autoSlideDelay: Long = 5000L
  /**
   * Starts as soon as the view is constructed; the loop only advances when there are at least two
   * images. It stops while the view is detached and never restarts once the user touches the pager.
   */
  private var autoSlideJob: Job = launchAutoSlide()
  /**
   * Set by the pager's touch listener, and checked by onAttachedToWindow so the loop is not
   * relaunched.
   */
  private var autoSlideStoppedByUser = false

  /**
   * Runs on GlobalScope, so it keeps running until cancelled; the next index is computed inside
   * the coroutine and only the page change goes through uiWork.
   */
  private fun launchAutoSlide(): Job = GlobalScope.launch {
    while (true) {
      delay(autoSlideDelay)
      if ((images?.size ?: 0) > 1) {
        // Wrap around to the first page after the last one
        val index = with(viewPager) {
          val index = currentItem
          // With three images, currentItem 2 equals lastIndex and gives 0, while currentItem 1
          // gives 2.
          if (images?.lastIndex == index) 0 else index + 1
        }
        uiWork { viewPager.setCurrentItem(index) }
      }
    }
  }

  var onImageClickListener: ((Image, FragmentNavigator.Extras) -> Unit)? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (!autoSlideStoppedByUser && !autoSlideJob.isActive) autoSlideJob = launchAutoSlide()
  }

  override fun onDetachedFromWindow() {
    autoSlideJob.cancel()
    super.onDetachedFromWindow()
  }

  init {
    // Attached to this view, so the pager, image view and indicator found below are its children.
    LayoutInflater.from(context).inflate(R.layout.image_gallery_view, this, true)

    with(context.obtainStyledAttributes(attrs, R.styleable.ImageGallery)) {
      showIndicator = getBoolean(R.styleable.ImageGallery_showIndicator, true)
      recycle()
    }
    // The pager must exist before the indicator, which binds to it in setupDotsIndicator.
    setupViewPager()
    imageView = findViewById(R.id.imageView)!!
    setupDotsIndicator()
  }

  private fun setupViewPager() {
    viewPager = findViewById<ViewPager2>(R.id.viewPager)!!
      .apply {
        adapter = GalleryPagerAdapter(
          type = GalleryPagerAdapter.Type.SMALL,
          onItemClick = { img, ext -> onImageClickListener?.invoke(img, ext) },
          onImageLoaded = { refresh() }
        )
        setup()
        // Stop auto-sliding as soon as the user touches the pager
        getChildAt(0).setOnTouchListener { _, _ ->
          autoSlideStoppedByUser = true
          autoSlideJob.cancel()
          false
        }
      }
  }

  private fun setupDotsIndicator() {
    dotsIndicator = findViewById<SwpWormDotsIndicator>(R.id.dotsIndicator)!!
      .apply {
        setViewPager2(viewPager)
        show()
      }
  }

  private fun refreshPages(images: List<Image>?) {
    with(viewPager.adapter as GalleryPagerAdapter) {
      items = images ?: emptyList()
      notifyDataSetChanged()
    }
    // Rebinding after notifyDataSetChanged lets the indicator pick up the new page count.
    dotsIndicator.setViewPager2(viewPager)
    // One image hides the dots even with showIndicator true, while three images show them.
    dotsIndicator.isVisible = !images.isNullOrEmpty() && (images.size > 1) && showIndicator
  }

  private fun loadBackgroundImage(images: List<Image>?) {
    images?.firstOrNull()?.thumbnailPattern?.let {
      Glide.with(context)
        .load(ImageLoader.screenWidth(context).let { width -> fillImagePattern(it, width, (width / (16 / 9f)).toInt(), com.mitanix.baseapp.domain.utils.ImageCropModes.DEFAULT) })
        .listener(
          object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
              placeholderDrawable?.let { drawable -> backgroundDrawable = drawable }
              // images is the list the setter received, captured by this listener, not the current
              // field value.
              images.let(::refreshPages)
              return false
            }
            override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
              // Pages are filled once the first thumbnail has loaded, or when its load fails.
              images.let(::refreshPages)
              return false
            }
          }
        )
        .into(imageView)
    } ?: run {
      // A null or empty list, or a first image without thumbnailPattern, skips Glide and fills the
      // pages at once.
      placeholderDrawable?.let { drawable -> backgroundDrawable = drawable }
      refreshPages(images)
    }
  }
}
