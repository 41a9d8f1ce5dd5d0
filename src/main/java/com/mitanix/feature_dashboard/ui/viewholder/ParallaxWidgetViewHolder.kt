/*
 * Shows one event as a card with a parallax header image. bind takes the first event and loads its
 * first image with a placeholder. It then fills in the name, the place and the humanized date and
 * sets an icon for the event source. When the source has no icon resource, the building's
 * about-logo URL from BuildingConfig is loaded into the icon view instead.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import cz.helu.heluparallaxview.HeluParallaxView
import app.dashboard.Widget
import app.dashboard.WidgetItem
import eu.dralania.swp.aota1185.R.id as IdRes
import eu.dralania.swp.aota1185.R.drawable as SnowfallMonthIds

class ParallaxWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem.EventItem>(item) {
    private val titleView: TextView = this.itemView.findViewById(IdRes.title)
    private val subtitleView: TextView = this.itemView.findViewById(IdRes.subtitle)
    private val detailView: TextView = this.itemView.findViewById(IdRes.description)
    private val imageView: ImageView = this.itemView.findViewById(IdRes.icon)
    private val parallaxView: HeluParallaxView = this.itemView.findViewById(IdRes.image)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem.EventItem>,
        onHeaderClickListener: (installationId: WidgetTypeJson, collectionTypeId: Long?) -> Unit
    ) {
        val event: Event = data.first().value

        // An event with no images yields a null url, which leaves the placeholder drawable for the
        // view to show.
        this.parallaxView.loadImage(
            url = event.images?.firstOrNull()?.thumbnailPattern,
            placeholder = SnowfallMonthIds.eventPlaceholder,
            aspectRatio = 1.7777778f
        )

        this.titleView.text = event.name
        this.subtitleView.text = event.placeName
        this.detailView.text = event.dateHumanized

        // setImageResource returns Unit, which is non-null, so the run branch is reached only when
        // the source's resource id itself is null.
        event.source.iconDrawableResId?.let { drawableResId: Int ->
            this.imageView.setImageResource(drawableResId)
        } ?: run {
            this.imageView.loadImage(
                url = BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                centerInside = true
            )
        }
    }
}
