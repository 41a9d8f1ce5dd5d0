/*
 * Shows one reservable product. bind takes the first product, loads its first image, fills in the
 * name, annotation and location, and formats the quantity string. The product type then decides
 * the layout, with the quantity and detail lines shown only for ASSET products.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import cz.helu.heluparallaxview.HeluParallaxView
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.ext.android.ViewUtils
import eu.dralania.swp.aota1185.R.id as IdRes
import eu.dralania.swp.aota1185.R.string as StringRes

class ReservationWidgetViewHolder2(item: View) : WidgetViewHolder<WidgetItem.ReservationProductItem>(item) {
    private val nameView: TextView = this.itemView.findViewById(IdRes.title)
    private val descriptionView: TextView = this.itemView.findViewById(IdRes.subtitle)
    private val detailView: TextView = this.itemView.findViewById(IdRes.description)
    private val imageView: HeluParallaxView = this.itemView.findViewById(IdRes.image)
    private val quantityView: TextView = this.itemView.findViewById(IdRes.quantity)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem.ReservationProductItem>,
        onHeaderClickListener: (installationId: WidgetTypeJson, collectionTypeId: Long?) -> Unit
    ) {
        val product: ReservationProduct = data.first().value

        this.imageView.loadImage(
            url = product.images?.firstOrNull()?.thumbnailPattern,
            aspectRatio = 1.7777778f // 16:9
        )

        this.nameView.text = product.name
        this.descriptionView.text = product.annotation
        // Falls back to the company name when there is no location. If both are missing, the text
        // is left empty.
        this.detailView.text = product.location ?: product.company?.name
        // A null count is formatted as "0", so the format string always gets an argument.
        this.quantityView.text = this.quantityView.context.getString(StringRes.reservationQuantity, product.count?.toString() ?: "0")

        // Both views follow the same test. For example, a product whose type is not ASSET hides
        // both the quantity line and the location line.
        ViewUtils.setVisible(
            view = this.quantityView,
            visible = product.type == ReservationAssetType.ASSET
        )
        ViewUtils.setGone(
            view = this.detailView,
            gone = product.type != ReservationAssetType.ASSET
        )
    }
}
