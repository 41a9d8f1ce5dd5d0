/*
 * Shows the images of the first widget item in a gallery and forwards each tap to the dashboard
 * listener, together with the full image list.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import app.dashboard.WidgetItem

class GalleryViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener,
) : WidgetViewHolder<WidgetItem>(item) {

    private val imageGallery: ImageGalleryView = itemView.findViewById(R.id.image_gallery)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Empty data gives null images, while a first item of any other type makes the cast throw.
        // Entries with no file are dropped, so clicks pass along this filtered list.
        val galleryItem = data.firstOrNull() as WidgetItem.GalleryItem?
        val images = galleryItem?.value?.mapNotNull { it.file }
        imageGallery.images = images
        imageGallery.onImageClickListener = { image, extras ->
            onActionClickListener.onImageSelected(image, images)
        }
    }
}
