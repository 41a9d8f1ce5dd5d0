/*
 * Shows Guide items as cards with a 16:9 cover thumbnail, the guide's company as title and its
 * name as subtitle. Clicks on the title and subtitle views reach the base adapter's extended click
 * listener, which casts the item to Guide and hands only its id, with the tag, view id and
 * navigation extras, to the widget action listener. The bound tag starts as the widget type's
 * name.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.evmedex.domain.entity.Guide
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import java.io.Serializable

class GuideWidgetPagerAdapter(
    widgetType: WidgetTypeJson,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener) : BaseClickAdapter<Serializable, GuideWidgetPagerAdapter.GuideViewHolder>() {
    override var boundTag: String? = widgetType.name
    override val clickableViewIds: List<Int>
        get() = textIds

    /**
     * Expects each clicked item to be a Guide and a view id to be supplied; the listener receives
     * the guide's id rather than the guide itself.
     */
    private val onItemTranslateClickListener: (Serializable, String?, Int?, FragmentNavigator.Extras?) -> Unit = { widgetContent, tag, viewId, extras ->
        onActionClickListener.onActionClick((widgetContent as Guide).id, tag, viewId!!, extras)
    }

    /**
     * These ids are what clickableViewIds reports, so the title and subtitle texts are the
     * clickable views and the cover image is not among them.
     */
    private val textIds = listOf(R.id.articleCardTitleTextView, R.id.articleCardSubtitleTextView)

    override val extendedClickListener: (Serializable, String?, Int?, FragmentNavigator.Extras?) -> Unit
        get() = onItemTranslateClickListener

    /**
     * A null item list counts as empty.
     */
    override fun getItemCount(): Int = items?.size ?: 0
    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The item at the position is treated as a Guide before its views are filled.
        val widgetContent = items?.getOrNull(position) as Guide
        holder.bind(widgetContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        return GuideViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_guide, parent, false))
    }

    class GuideViewHolder(private val item: View) : RecyclerView.ViewHolder(item) {
        private val titleView = item.findViewById<TextView>(R.id.articleCardTitleTextView)
        private val subtitleView = item.findViewById<TextView>(R.id.articleCardSubtitleTextView)
        private val imageView = item.findViewById<ImageView>(R.id.articleCardImageView)

        /**
         * A null guide still loads the image call with a null pattern and sets both texts to null.
         */
        fun bind(guide: Guide?) {
            // The thumbnail pattern is loaded at a 16:9 aspect ratio, with the placeholder
            // drawable in its place.
            imageView.loadImage(guide?.coverImage?.thumbnailPattern, aspectRatio = 16f / 9, placeholder = R.drawable.image_placeholder)
            titleView.text = guide?.company
            subtitleView.text = guide?.name
        }
    }

}
