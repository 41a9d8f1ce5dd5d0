/*
 * Lists Reservation rows in a RecyclerView, with a progress footer as the last row.
 * getItemViewType picks a layout id for each position, and onCreateViewHolder inflates it into a
 * ReservationViewHolder or a ProgressViewHolder. bind shows the product's name and location, the
 * from and to dates, and the first product image. ReservationDiffCallback tells updated rows apart
 * by id and by equality.
 */
package com.mitanix.feature_profile.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import cz.helu.heluparallaxview.HeluParallaxView
import app.domain.reservation.Reservation
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.id as ViewIds

class ReservationListAdapter: FooterProgressAdapter<Reservation>(ReservationDiffCallback) {

    class ReservationViewHolder(view: View): BindableViewHolder<Reservation>(view) {

        private val titleText: TextView = itemView.findViewById(ViewIds.title)
        private val subtitleText: TextView = itemView.findViewById(ViewIds.subtitle)
        private val dateText: TextView = itemView.findViewById(ViewIds.details)
        private val imageView: HeluParallaxView = itemView.findViewById(ViewIds.image)

        override fun bind(data: Reservation) {

            // A reservation with no product leaves both title and subtitle empty, because the text
            // is set to null.
            titleText.text = data.reservationsProduct?.name
            subtitleText.text = data.reservationsProduct?.location

            DateTimeUtils.toLongDateTime(data.from).let { from ->
                DateTimeUtils.toLongDateTime(data.to).let { to ->
                    dateText.text = "$from - $to"
                }
            }

            // The let has no safe call, so load still runs, with null, when the product, its
            // images or the pattern is missing.
            data.reservationsProduct?.images?.firstOrNull()?.thumbnailPattern.let {
                imageView.load(it, ratio = 1.7777778f)
            }
        }
    }

    /**
     * Rows match by id, and a matched row is redrawn only when the old and new reservations are
     * not equal.
     */
    object ReservationDiffCallback: DiffUtil.ItemCallback<Reservation>() {
        override fun areItemsTheSame(oldItem: Reservation, newItem: Reservation): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Reservation, newItem: Reservation): Boolean {
            return oldItem == newItem
        }
    }

    override val labelIds: MutableList<Int> = mutableListOf(ViewIds.subtitle, ViewIds.title, ViewIds.details, ViewIds.image)

    /**
     * As in getItemViewType, the view type is the layout id to inflate; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Reservation> {
        return when (viewType) {
            LayoutIds.itemReservation -> {
                val itemView = inflateView(parent, viewType)
                ReservationViewHolder(itemView)
            }
            LayoutIds.itemProgress -> {
                val itemView = inflateView(parent, viewType)
                ProgressViewHolder(itemView)
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    // the last row is the loading footer
    override fun getItemViewType(position: Int): Int {
        // With itemCount 3, position 2 is the footer and positions 0 and 1 are reservations.
        return if (itemCount == position+1) LayoutIds.itemProgress
        else LayoutIds.itemReservation
    }
}
