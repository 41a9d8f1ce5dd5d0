/*
 * Shows a paged list of places with a loading row at the end. getItemViewType returns a layout
 * resource id for each position, and onCreateViewHolder turns that id into a place holder or a
 * progress holder. RetailerViewHolder shows either the place's first photo or its icon, along with
 * its category names and its name. RetailerDiffCallback matches rows by id and rebinds those whose
 * contents changed.
 */
package com.mitanix.feature_about.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.evmedex.domain.entity.Place
import app.ext.android.hide
import app.ext.android.show
import org.jetbrains.anko.find
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class RetailerListAdapter : FooterProgressAdapter<Place>(RetailerDiffCallback) {
    override val labelIds: MutableList<Int> = mutableListOf(
        ViewIds.itemTitle,
        ViewIds.itemSubtitle,
        ViewIds.itemImage
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Place> {
        return when (viewType) {
            FeatureAboutBR.retailerItem -> {
                RetailerViewHolder(inflateView(parent, viewType))
            }
            FeatureAboutBR.progressItem -> {
                ProgressViewHolder(inflateView(parent, viewType))
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    // The last row is the loading footer
    override fun getItemViewType(position: Int) =
        if (itemCount == position + 1) FeatureAboutBR.progressItem else FeatureAboutBR.retailerItem

    class RetailerViewHolder(view: View) : BindableViewHolder<Place>(view) {
        private val titleView: TextView = view.find(ViewIds.itemTitle)
        private val subtitleView: TextView = view.find(ViewIds.itemSubtitle)
        private val photoView: ImageView = view.find(ViewIds.itemImage)
        private val iconView: ImageView = view.find(ViewIds.itemIcon)

        override fun bind(data: Place) {
            // Only the first image is used; if images is null or empty, or that image has no
            // thumbnailPattern, the icon branch below runs instead.
            data.images?.firstOrNull()?.thumbnailPattern?.let {
                // 3.5555556f is a 32:9 ratio. The icon is then hidden, so only one of the two
                // image views shows at a time.
                photoView.loadImage(it, cornerRadius = 2f, aspectRatio = 3.5555556f)
                iconView.hide()
                photoView.show()
            }
                ?: run {
                    // When iconResId is null no image is set, but the icon view is still shown and
                    // the photo hidden.
                    data.icon.iconResId?.let { iconView.setImageResource(it) }
                    iconView.show()
                    photoView.hide()
                }
            // Category names are joined with the default ", " separator, so categories Bakery and
            // Cafe give "Bakery, Cafe", and an empty list gives an empty title.
            titleView.text = data.categories.joinToString { it.name }
            subtitleView.text = data.name
        }

    }

    object RetailerDiffCallback : DiffUtil.ItemCallback<Place>() {
        override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean {
            return oldItem == newItem
        }
    }
}
