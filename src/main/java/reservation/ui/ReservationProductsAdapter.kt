/*
 * Lists reservation products with a progress footer at the end and picks the footer view type for
 * the final position and the product type for every other position. Product rows show the name,
 * the location, the first image thumbnail, a minutes count and the annotation, then switch the
 * minutes and annotation views by asset type. For diffing, items are matched by id and compared by
 * full equality.
 */
package reservation.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ext.android.ViewUtils.showOrHide as setShown
import app.ext.android.ViewUtils.setVisible
import eu.dralania.swp.aota1185.R.layout as ReservationLayoutIds
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import eu.dralania.swp.aota1185.R.id as ViewIds
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import cz.helu.heluparallaxview.HeluParallaxView

class ReservationProductsAdapter: FooterProgressAdapter<ReservationProduct>(ReservationProductDiffCallback) {

    /**
     * Holds four of the five view ids that the product holder binds; minutesView is not in this
     * list.
     */
    override val labelIds: MutableList<Int> = mutableListOf(ViewIds.nameView, ViewIds.priceView, ViewIds.annotationView, ViewIds.imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<ReservationProduct> {
        // Any view type other than the product and footer layouts throws, so getItemViewType must
        // return only those two.
        return when (viewType) {
            ReservationLayoutIds.productViewType -> ReservationProductViewHolder(
                inflateView(parent, viewType)
            )
            ReservationLayoutIds.footerViewType -> ProgressViewHolder(
                inflateView(parent, viewType)
            )
            else -> throw Throwable("unknown viewType")
        }
    }

    // The last position holds the progress footer
    override fun getItemViewType(position: Int): Int {
        // With itemCount 5, position 4 satisfies position + 1 and gets the footer, while positions
        // 0 to 3 get product rows.
        return when (itemCount) {
            position + 1 -> ReservationLayoutIds.footerViewType
            else -> ReservationLayoutIds.productViewType
        }
    }

    class ReservationProductViewHolder(view: View): BindableViewHolder<ReservationProduct>(view) {

        private val nameView: TextView = view.findViewById(ViewIds.nameView)
        private val priceView: TextView = view.findViewById(ViewIds.priceView)
        private val annotationView: TextView = view.findViewById(ViewIds.annotationView)
        private val imageView: HeluParallaxView = view.findViewById(ViewIds.imageView)
        private val minutesView: TextView = view.findViewById(ViewIds.minutesView)

        override fun bind(data: ReservationProduct) {
            nameView.text = data.name
            priceView.text = data.location
            // Only the thumbnail pattern of the first image is loaded; with no images the url is
            // null, and the image is requested at a 16:9 aspect ratio.
            val url = data.images?.firstOrNull()?.thumbnailPattern
            imageView.loadImage(url, aspectRatio = 16f / 9f)
            // A null count is shown as 0 in the minutes string.
            minutesView.text = minutesView.context.getString(ReservationStrings.minutes, (data.count ?: 0).toString())
            annotationView.text = data.annotation
            val assetType = data.type
            // The minutes view gets true only for ASSET products and the annotation view only for
            // other types, so the two views always get opposite flags.
            setVisible(minutesView, assetType == ReservationAssetType.ASSET)
            setShown(annotationView, assetType != ReservationAssetType.ASSET)
        }
    }

    object ReservationProductDiffCallback: DiffUtil.ItemCallback<ReservationProduct>() {
        override fun areItemsTheSame(oldItem: ReservationProduct, newItem: ReservationProduct): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ReservationProduct, newItem: ReservationProduct): Boolean {
            return oldItem == newItem
        }
    }
}
