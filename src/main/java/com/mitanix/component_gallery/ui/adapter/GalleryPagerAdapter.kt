/*
 * Shows a list of Images as pages, and the type picks a small or large layout for every page. Each
 * page loads its thumbnail, falling back to uri and then url. Clicking a page sets a
 * position-based transition name on its image, then passes the item and shared-element navigator
 * extras to onItemClick.
 */
package com.mitanix.component_gallery.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.loadImage
import eu.dralania.swp.aota1185.R.id as GalleryViewIds
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class GalleryPagerAdapter(
    private val type: Type,
    var items: List<Image>? = null,
    val onItemClick: ((Image, FragmentNavigator.Extras) -> Unit)? = null,
    val onImageLoaded: (() -> Unit)? = null
) : RecyclerView.Adapter<GalleryPagerAdapter.GalleryPagerViewHolder>() {

  override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
    // Binding happens only when getItemCount is above 0, which needs a non-null items list.
    holder.bind(items!![position], position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val layoutId = when (type) {
      Type.SMALL -> LayoutIds.item_gallery_pager_small
      Type.LARGE -> LayoutIds.item_gallery_pager_large
    }
    val view = inflater.inflate(layoutId, parent, false)
    return GalleryPagerViewHolder(view)
  }

  override fun getItemCount(): Int = items?.size ?: 0

  inner class GalleryPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val imageView: ImageView = view.findViewById(GalleryViewIds.image)!!

    fun bind(image: Image, position: Int) {
      // Only the first page reports that its image has finished loading
      val isFirst = position == 0
      imageView.loadImage(image.thumbnailPattern ?: image.uri ?: image.url, onLoaded = if (isFirst) ({
        onImageLoaded?.invoke()
      }) else null)

      itemView.onClick {
        // Runs before createNavigatorExtras so the image view already has its transition name when
        // the extras are built from it.
        BaseListAdapter.applyTransitionName(imageView, null, position)
        // Reads items at click time, so if the list was replaced after binding, the click gets the
        // current element at that position.
        onItemClick?.invoke(items!![position], BaseListAdapter.createNavigatorExtras(listOf(GalleryViewIds.image),
            imageView))
      }
    }
  }

  enum class Type {
    SMALL, LARGE
  }
}
