/*
 * Renders a survey as a header with a parallax image. bind reads the first list item as a
 * SurveyItem, loads the survey image thumbnail into the parallax view with the default header
 * placeholder, and sets the title and a subtitle built from the item view's context.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import cz.helu.heluparallaxview.HeluParallaxView
import app.dashboard.Widget
import app.dashboard.WidgetItem

class ParallaxHeaderViewHolder(item: View): WidgetViewHolder<WidgetItem>(item){
    private val rootView = item
    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    private val subtitleView = itemView.findViewById<TextView>(R.id.tv_subtitle)
    /**
     * The hard cast fails when the holder is built if iv_image in the inflated layout is not a
     * HeluParallaxView.
     */
    private val parallaxView = itemView.findViewById(R.id.iv_image) as HeluParallaxView

    override fun bind(widget: Widget, data: List<WidgetItem>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // data must be non-empty with a SurveyItem first; any other items are unused.
        val survey = (data.first() as WidgetItem.SurveyItem).value

        parallaxView.loadImage(
            survey.image?.thumbnailPattern,
            aspectRatio = 1.7777778f,
            placeholder = R.drawable.img_default_header
        )

        titleView.text = survey.title
        subtitleView.text = survey.getSubtitle(itemView.context)
    }
}
