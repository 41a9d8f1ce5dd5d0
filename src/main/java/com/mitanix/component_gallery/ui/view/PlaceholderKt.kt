/*
 * Assigns the given drawable as the gallery view's placeholder.
 */
package com.mitanix.component_gallery.ui.view

import android.graphics.drawable.Drawable

fun applyPlaceholderDrawable(imageGalleryView: ImageGalleryView, drawable: Drawable) {
  imageGalleryView.placeholderDrawable = drawable
}
