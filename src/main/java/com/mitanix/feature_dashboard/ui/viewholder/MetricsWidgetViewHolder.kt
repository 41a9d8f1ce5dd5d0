/*
 * Shows one metrics entry. bind writes the name, value and description, then sizes and shows the
 * status icon according to the metric type. applyColor then picks one colour for both the value
 * text and the icon tint. The type decides what is visible and the status decides the colour,
 * except that number-only and empty metrics stay neutral whatever their status.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.ext.android.ContextColorUtils
import app.ext.android.ViewUtils
import org.jetbrains.anko.dimen
import eu.dralania.swp.aota1185.R.color as ColorRes
import eu.dralania.swp.aota1185.R.dimen as DimenRes
import eu.dralania.swp.aota1185.R.id as IdRes

class MetricsWidgetViewHolder(
    item: View
) : WidgetViewHolder<WidgetItem.MetricsItem>(item) {
    private val rootView: View = item
    private val titleView: TextView = this.itemView.findViewById(IdRes.subtitle)
    private val valueView: TextView = this.itemView.findViewById(IdRes.value)
    private val descriptionView: TextView = this.itemView.findViewById(IdRes.description)
    private val statusIcon: ImageView = this.itemView.findViewById(IdRes.statusIcon)

    private fun applyColor(item: MetricsListItem) {
        val colorId: Int = when {
            // The type is checked before the status, so an EMPTY metric with status RED still gets
            // the neutral colour. Any status other than the three listed also falls through to
            // neutral.
            listOf(MetricsType.NUMBER_ONLY, MetricsType.EMPTY).contains(item.type) -> ColorRes.neutral
            item.status == MetricsStatus.RED -> ColorRes.red
            item.status == MetricsStatus.ORANGE -> ColorRes.orange
            item.status == MetricsStatus.GREEN -> ColorRes.green
            else -> ColorRes.neutral
        }

        val color: Int = ContextColorUtils.getColor(this.itemView.context, colorId)
        // The same resolved colour is used as the plain text colour and, wrapped in a
        // ColorStateList, as the icon tint.
        ColorStateList.valueOf(color).also { colorStateList: ColorStateList ->
            this.valueView.setTextColor(color)
            this.statusIcon.imageTintList = colorStateList
        }
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetItem.MetricsItem>,
        onHeaderClickListener: (installationId: WidgetTypeJson, collectionTypeId: Long?) -> Unit
    ) {
        val item: MetricsListItem = data.first().value

        this.titleView.text = item.name
        // EMPTY metrics show a dash instead of their value.
        this.valueView.text = if (item.type == MetricsType.EMPTY) "-" else item.value
        this.descriptionView.text = item.description

        // The cast requires the icon's parent to be a ConstraintLayout. The params are changed and
        // then reassigned so that the new size takes effect.
        val layoutParams: ConstraintLayout.LayoutParams = this.statusIcon.layoutParams as ConstraintLayout.LayoutParams
        // BOTH metrics get their own icon size. The width then copies the height, so the icon is
        // always square.
        val statusIconSizeDimenResId: Int = if (item.type == MetricsType.BOTH) DimenRes.statusIconSizeBoth else DimenRes.statusIconSize
        layoutParams.height = this.rootView.context.dimen(statusIconSizeDimenResId)
        layoutParams.width = layoutParams.height
        this.statusIcon.layoutParams = layoutParams

        // The icon is hidden for NUMBER_ONLY and EMPTY, and the value is hidden for STATUS_ONLY,
        // so a BOTH metric shows both.
        ViewUtils.setVisible(
            view = this.statusIcon,
            visible = listOf(MetricsType.NUMBER_ONLY, MetricsType.EMPTY).contains(item.type).not()
        )
        ViewUtils.setVisible(
            view = this.valueView,
            visible = item.type != MetricsType.STATUS_ONLY
        )
        // This runs after the visibility changes and colours both views even when one of them was
        // just hidden.
        this.applyColor(item)
    }
}
