/*
 * Binds a widget that ignores its data list and header callback and always shows the same content.
 * The gallery gets three bundled drawables as images, the third one chosen by build config.
 * Tapping an image or the button goes to the action listener, which receives the tapped image
 * together with the full gallery list.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.ext.android.getResourceUri
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.mitanix.feature_dashboard.R

class NotSignedUserViewHolder(
        item: View,
        private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : WidgetViewHolder<WidgetItem>(item) {

  private val galleryView: ImageGalleryView = item.findViewById(R.id.gallery)

  private val actionButton: MaterialButton = item.findViewById(R.id.button)

  override fun bind(
      widget: Widget,
      data: List<WidgetItem>,
      onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
  ) {
    galleryView.apply {
      // The first two pictures are fixed; only the third switches on
      // BuildingConfig.isSpecialBuildingApp().
      this.images = listOf(
          Image(uri = itemView.context.getResourceUri(R.drawable.small_picture_1)),
          Image(uri = itemView.context.getResourceUri(R.drawable.small_picture_2)),
          Image(
              uri = itemView.context.getResourceUri(
              if (BuildingConfig.isSpecialBuildingApp()) {
            R.drawable.small_picture_custom
          } else {
            R.drawable.small_picture_3
          }
          )
          )
      )
      // The second lambda argument is unused; the listener gets the tapped image plus the
      // gallery's current image list.
      this.onImageClickListener = { image, _ ->
        onActionClickListener.onImageSelected(image, galleryView.images)
      }
    }
    // Setting the handler on each bind replaces the previous one, so a recycled holder never fires
    // twice.
    actionButton.onClick { onActionClickListener.onOpenDetails() }
  }
}
