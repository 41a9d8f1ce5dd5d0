/*
 * Binds a single content-block dashboard item into a card: a header image, title, category and
 * perex text. The adapter supplies the click callback, widget key and positions list at
 * construction. bind reads the first item of the data list and fills views that were looked up
 * once in the constructor. Tapping either the title or the card sends that item to the same
 * callback.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.domain.utils.loadImage
import cz.helu.heluparallaxview.HeluParallaxView
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.drawable as DrawableRes
import eu.dralania.swp.aota1185.R.id as IdRes
import app.dashboard.Widget
import app.dashboard.WidgetItem

class ContentBlockWidgetViewHolder(
    itemView: View,
    private val onItemClick: ((WidgetItem, String?, Int, FragmentNavigator.Extras?) -> Unit)?,
    private val widgetKey: String?,
    private val positions: List<Int>?
) :
    WidgetViewHolder<WidgetItem>(itemView) {
    
    private val title: TextView = itemView.findViewById(IdRes.title)
    private val card: MaterialCardView = itemView.findViewById(IdRes.card)
    private val category: TextView = itemView.findViewById(IdRes.category)
    private val perex: TextView = itemView.findViewById(IdRes.perex)
    private val headerImage: HeluParallaxView = itemView.findViewById(IdRes.headerImage)
    
    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Only the first item is shown. An empty list throws NoSuchElementException, and a first
        // item that is not a ContentBlockItem throws ClassCastException.
        val contentBlockWidget = (data.first() as WidgetItem.ContentBlockItem).value
        // The url is null when there are no photos or the first photo has no thumbnail pattern.
        headerImage.loadImage(
            url = contentBlockWidget.photos?.firstOrNull()?.thumbnailPattern,
            // 16:9
            aspectRatio = 1.7777778f,
            placeholder = DrawableRes.imagePlaceholder
        )
        // Both listeners pass adapterPosition as read at tap time. They build shared-element
        // extras tied to the card only when positions is not null; otherwise extras is null.
        title.onClick {
            onItemClick?.invoke(
                data.first(),
                widgetKey,
                adapterPosition,
                positions?.let { BaseListAdapter.createNavigatorExtras(it, card) }
            )
        }
        card.onClick {
            onItemClick?.invoke(
                data.first(),
                widgetKey,
                adapterPosition,
                positions?.let { BaseListAdapter.createNavigatorExtras(it, card) }
            )
        }
        title.text = contentBlockWidget.title
        category.text = contentBlockWidget.category
        perex.text = contentBlockWidget.perex
    }
}
