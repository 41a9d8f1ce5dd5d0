/*
 * Shows a single company card. bind takes the first item of the data list and fills the category,
 * name and location texts and a rounded thumbnail from that company.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import eu.dralania.swp.aota1185.R.id as IdRes

class CompanyWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem.CompanyItem>(item) {
    private val categoryView: TextView = this.itemView.findViewById(IdRes.title)
    private val nameView: TextView = this.itemView.findViewById(IdRes.subtitle)
    private val locationView: TextView = this.itemView.findViewById(IdRes.description)
    private val imageView: ImageView = this.itemView.findViewById(IdRes.image)

    override fun bind(
        widget: Widget,
        data: List<WidgetItem.CompanyItem>,
        onHeaderClickListener: (installationId: WidgetTypeJson, collectionTypeId: Long?) -> Unit
    ) {
        // Only the first element is used, and first() throws NoSuchElementException on an empty
        // list, so callers must pass at least one item.
        val company: Company = data.first().value
        // A missing image or thumbnail pattern is still passed on as null, so loadImage decides
        // what the view shows.
        this.imageView.loadImage(company.image?.thumbnailPattern, cornerRadius = 2.0f, aspectRatio = 3.5555556f)
        categoryView.text = company.category
        nameView.text = company.name
        locationView.text = company.location
    }
}
