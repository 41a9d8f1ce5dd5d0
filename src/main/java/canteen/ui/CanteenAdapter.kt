/*
 * Shows canteens in a RecyclerView list whose last row is a progress footer. It is built on
 * FooterProgressAdapter, and CanteenDiffCallback decides item identity and changes.
 * getItemViewType picks a layout id for each position, and onCreateViewHolder inflates that same
 * id and picks the holder. CanteenViewHolder.bind then fills text, an image and an order/call
 * status badge from one Canteen.
 */
package canteen.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.swp.aota1185.R.layout as CanteenDataBindingIds
import eu.dralania.swp.aota1185.R.drawable as DrawableRes
import eu.dralania.swp.aota1185.R.id as IdRes
import eu.dralania.swp.aota1185.R.string as StringRes
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.component_canteen.domain.entity.Canteen
import cz.helu.heluparallaxview.HeluParallaxView
import app.ext.android.setVisible
import org.jetbrains.anko.backgroundResource

class CanteenAdapter : FooterProgressAdapter<Canteen>(CanteenDiffCallback){

    override val labelIds: MutableList<Int> =
        mutableListOf(IdRes.address, IdRes.phone, IdRes.parallax, IdRes.name)

    /**
     * The view type is itself a layout resource id from getItemViewType, so it is passed straight
     * to inflateView; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Canteen> {
        return when(viewType){
            CanteenDataBindingIds.canteenItem ->
                CanteenViewHolder(parent.inflateView(viewType))
            CanteenDataBindingIds.progressItem ->
                ProgressViewHolder(parent.inflateView(viewType))
            else -> throw Throwable("unknown viewType")
        }
    }


    // the last position always holds the progress footer
    override fun getItemViewType(position: Int): Int {
        // With itemCount 5, position 4 gets progressItem and positions 0 to 3 get canteenItem;
        // with itemCount 1 the only row is the footer.
        return if (itemCount - 1 == position) {
            CanteenDataBindingIds.progressItem
        } else {
            CanteenDataBindingIds.canteenItem
        }
    }

    inner class CanteenViewHolder(view: View) : BindableViewHolder<Canteen>(view) {

        /**
         * Each lookup throws when the holder is created if the inflated layout lacks that id.
         */
        private val nameView: TextView = view.findViewById(IdRes.name)!!
        private val addressView: TextView = view.findViewById(IdRes.address)!!
        private val phoneView: TextView = view.findViewById(IdRes.phone)!!
        private val statusView: TextView = view.findViewById(IdRes.status)!!

        private val parallaxView: HeluParallaxView = view.findViewById(IdRes.parallax)!!

        override fun bind(data: Canteen) {
            // The three text views are filled from type, name and location in that order.
            nameView.text = data.type
            addressView.text = data.name
            phoneView.text = data.location
            parallaxView.load(data.images?.firstOrNull()?.thumbnailPattern, ratio = 1.7777778f)

            // status: link to online ordering / phone number / hidden
            val status = with(data) {
                // Branch order sets the priority: a canteen with both an order link and a phone
                // gets orderOnline on the highlighted background, and one with neither gets a null
                // label and a hidden badge.
                when {

                    !linkOrders.isNullOrBlank() ->
                        Triple(StringRes.orderOnline, DrawableRes.highlightedBackground, true)

                    !phone.isNullOrBlank() ->
                        Triple(StringRes.callPhone, DrawableRes.defaultBackground, true)

                    else -> Triple(null, DrawableRes.defaultBackground, false)
                }
            }

            val (statusLabel, backgroundDrawableResId, visibility) = status
            // A null label leaves the previous text in place, which happens only when the badge is
            // hidden.
            if (statusLabel != null) {
                statusView.setText(statusLabel)
            }

            // Background and visibility are set on every bind, so a recycled holder never keeps a
            // previous canteen's highlight or visibility.
            statusView.backgroundResource = backgroundDrawableResId
            statusView.setVisible(visibility)
        }
    }

    object CanteenDiffCallback : DiffUtil.ItemCallback<Canteen>() {

        override fun areContentsTheSame(oldItem: Canteen, newItem: Canteen): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Canteen, newItem: Canteen): Boolean {
            // Items match by name alone, so two canteens with the same name count as one item, and
            // their other differences show up only as content changes.
            return oldItem.name == newItem.name
        }
    }

}
