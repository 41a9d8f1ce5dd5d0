/*
 * Shows a paged list of guides with a loading row at the end. getItemViewType picks a layout
 * resource id for each position, and onCreateViewHolder uses that same id to choose between a
 * guide holder and a progress holder. GuideViewHolder fills the title, subtitle, optional body and
 * cover image from a Guide. GuideDiffCallback lets list updates keep rows whose id matches and
 * redraw only those whose contents changed.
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
import com.mitanix.evmedex.domain.entity.Guide
import org.jetbrains.anko.find
import org.jetbrains.anko.findOptional
import eu.dralania.swp.aota1185.R.color as ColorIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class GuideAdapter : FooterProgressAdapter<Guide>(GuideDiffCallback) {
    override val labelIds: MutableList<Int> = mutableListOf(
        ViewIds.itemTitle,
        ViewIds.itemSubtitle,
        ViewIds.itemImage
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Guide> {
        return when (viewType) {
            // View types are layout resource ids, so the same value picks the holder and is handed
            // to inflateView.
            FeatureAboutBR.guideItem -> {
                GuideViewHolder(inflateView(parent, viewType))
            }
            FeatureAboutBR.progressItem -> {
                ProgressViewHolder(inflateView(parent, viewType))
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    // The last row is the loading footer
    override fun getItemViewType(position: Int) =
        if (itemCount == position + 1) FeatureAboutBR.progressItem else FeatureAboutBR.guideItem

    class GuideViewHolder(view: View) : BindableViewHolder<Guide>(view) {
        private val titleView: TextView = view.find(ViewIds.itemTitle)
        private val subtitleView: TextView = view.find(ViewIds.itemSubtitle)
        /**
         * findOptional yields null when the inflated layout has no itemBody view, so the company
         * text is set only on layouts that include it.
         */
        private val bodyView: TextView? = view.findOptional<TextView>(ViewIds.itemBody)
        private val imageView: ImageView = view.find(ViewIds.itemImage)

        override fun bind(data: Guide) {
            // The title view gets the guide's subtitle and the subtitle view gets its name.
            titleView.text = data.subtitle
            subtitleView.text = data.name
            bodyView?.setText(data.company)
            // 1.7777778f is a 16:9 width-to-height ratio for the cover thumbnail.
            imageView.loadImage(
                data.coverImage?.thumbnailPattern,
                placeholderColor = ColorIds.imagePlaceholder,
                aspectRatio = 1.7777778f
            )
        }

    }

    /**
     * Rows are matched by id, then compared with equals to decide whether they need rebinding.
     */
    object GuideDiffCallback : DiffUtil.ItemCallback<Guide>() {
        override fun areItemsTheSame(oldItem: Guide, newItem: Guide): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Guide, newItem: Guide): Boolean {
            return oldItem == newItem
        }
    }
}
