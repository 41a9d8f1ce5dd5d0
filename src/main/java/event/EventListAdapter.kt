/*
 * Shows a list of events in a RecyclerView, with a progress footer as the last row, and sends item
 * clicks to the given callback. The view type of each row is a layout resource id, so it also
 * picks the layout to inflate and the holder type in onCreateViewHolder. EventViewHolder fills the
 * title, place, date, source icon and a 16:9 parallax image from one Event. EventDiffCallback is
 * passed to FooterProgressAdapter so that list updates are diffed by event id and then by full
 * equality.
 */
package event

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.component_event.domain.entity.Event
import cz.helu.heluparallaxview.HeluParallaxView
import eu.dralania.swp.aota1185.R.layout as EventDataBindingIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import listeners.ItemClickCallback

class EventListAdapter(
    private val title: String?,
    onItemClickListener: ItemClickCallback<Event, String, Int, FragmentNavigator.Extras, Unit>) :
        FooterProgressAdapter<Event>(EventDiffCallback) {

    /**
     * Returned by getViewIds; it holds the title, subtitle, parallax and date views but not the
     * icon view.
     */
    private val viewIds = listOf(ViewIds.titleId, ViewIds.subtitleId, ViewIds.parallaxId, ViewIds.dateId)

    init {
        setOnItemClickListener(onItemClickListener)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer: with itemCount 5, position 4 gets footerType and
        // positions 0 to 3 get itemType.
        return if (itemCount == position + 1) EventDataBindingIds.footerType else EventDataBindingIds.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Event> {
        return when (viewType) {
            // The view type is passed straight to inflateView as the layout to inflate, because
            // these type constants come from the layout resources.
            EventDataBindingIds.itemType -> EventViewHolder(parent.inflateView(viewType))
            // Any other view type throws, so getItemViewType must return only these two values.
            EventDataBindingIds.footerType -> ProgressViewHolder(parent.inflateView(viewType))
            else -> throw  Throwable("unknown viewType")
        }
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getViewIds(): List<Int> {
        return viewIds
    }

    internal inner class EventViewHolder(itemView: View) : BindableViewHolder<Event>(itemView) {

        /**
         * Each lookup uses !! and throws when the inflated item layout lacks that id, so the item
         * layout must contain all five views.
         */
        private val titleView = itemView.findViewById<TextView>(ViewIds.titleId)!!
        private val subtitleView = itemView.findViewById<TextView>(ViewIds.subtitleId)!!
        private val dateView = itemView.findViewById<TextView>(ViewIds.dateId)!!
        private val parallaxView = itemView.findViewById<HeluParallaxView>(ViewIds.parallaxId)!!
        private val iconView = itemView.findViewById<ImageView>(ViewIds.iconId)!!

        override fun bind(data: Event) {
            titleView.text = data.name
            subtitleView.text = data.placeName
            dateView.text = data.dateHumanized

            // A source that has its own drawable shows it directly. Otherwise the building's about
            // logo is loaded from its URL and centred inside the view.
            val iconResId = data.source.iconDrawableResId
            if (iconResId != null) {
                iconView.setImageResource(iconResId)
            } else {
                iconView.loadImage(BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                        centerInside = true)
            }

            // Only the first image's thumbnail pattern is used, and a null list or an empty list
            // passes null to the loader.
            parallaxView.loadImage(data.images?.firstOrNull()?.thumbnailPattern, aspectRatio = 16f / 9)
        }
    }

    object EventDiffCallback : DiffUtil.ItemCallback<Event>() {

        override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
            // Items match by id, while contents match only when fully equal.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
            // Called only for items that areItemsTheSame already matched by id, so a changed field
            // on the same id updates the row in place.
            return oldItem == newItem
        }
    }
}
