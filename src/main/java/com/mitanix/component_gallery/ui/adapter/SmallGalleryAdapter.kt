/*
 * Lists Images as thumbnails in a diffing list adapter and dims every item except the selected
 * one. Binding shows a progress bar when an item's uri is in uploadingImageUri, loads the
 * thumbnail (falling back to uri, then url) at aspect ratio 2, and sends clicks to onItemClick.
 * Calling setSelectedPosition rebinds every item so the new selection takes effect.
 */
package com.mitanix.component_gallery.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ext.android.showOrHide
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.loadImage
import eu.dralania.swp.aota1185.R.id as GalleryViewIds
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class SmallGalleryAdapter(
    private val uploadingImageUri: List<String> = emptyList(),
    private val onItemClick: (Image) -> Unit
) : BaseListAdapter<Image, SmallGalleryAdapter.SmallGalleryViewHolder>(SmallGalleryDiffCallback) {

  override fun onBindViewHolder(holder: SmallGalleryViewHolder, position: Int) {
    val item = getItem(position)
    holder.progressBar.showOrHide(uploadingImageUri.contains(item.uri))
    holder.imageView.loadImage(item.thumbnailPattern ?: item.uri ?: item.url, aspectRatio = 2f)
    holder.itemView.onClick { onItemClick(item) }

    // With no selection, alpha is left as it was. With selection 2, rows 0, 1 and 3 get alpha 0.5,
    // and row 2 fades from 0.3 to 1 over 300 ms.
    selectedPosition?.let { selectedPos ->
      if (selectedPos != position) {
        holder.itemView.alpha = 0.5f
      } else {
        holder.itemView.alpha = 1f
        val alphaAnim = AlphaAnimation(0.3f, 1.0f)
        alphaAnim.duration = 300
        holder.itemView.startAnimation(alphaAnim)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallGalleryViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(LayoutIds.item_small_gallery, parent, false)
    return SmallGalleryViewHolder(view)
  }

  private var selectedPosition: Int? = null
  fun setSelectedPosition(position: Int?) {
    selectedPosition = position
    // Redraws every row because both the old and the new selected rows change alpha.
    notifyDataSetChanged()
  }

  class SmallGalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val imageView: ImageView = view.findViewById(GalleryViewIds.image)!!
    val progressBar: ProgressBar = view.findViewById(GalleryViewIds.progress)!!
  }

  object SmallGalleryDiffCallback : DiffUtil.ItemCallback<Image>() {

    /**
     * Uses Image equality, while areItemsTheSame matches by imageId, so an image with the same id
     * but changed content is rebound in place.
     */
    override fun areContentsTheSame(oldItem: Image, newItem: Image): Boolean = oldItem == newItem

    override fun areItemsTheSame(oldItem: Image, newItem: Image): Boolean =
        oldItem.imageId == newItem.imageId
  }
}
