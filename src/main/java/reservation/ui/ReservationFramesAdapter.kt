/*
 * Shows reservation time frames in a RecyclerView list and binds each row together with one
 * product held by the adapter. Rows are inflated from the reservationFrame layout. List updates
 * are diffed by the start value of each frame. Callers set product before the rows bind and
 * register a selection handler through setOnFrameSelected.
 */
package reservation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.swp.aota1185.R.layout as ReservationLayoutIds
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewholder.ReservationFramesViewHolder

class ReservationFramesAdapter: BaseListAdapter<ReservationFramesAdapter.ReservationFrameItem, ReservationFramesViewHolder>(ReservationFrameDiffCallback) {

    /**
     * Every holder receives this on bind; rows that are already shown keep the old value until
     * they are bound again.
     */
    var product: ReservationProduct? = null

    override var callback: ((ReservationFrameItem) -> Unit)? = null

    fun setOnFrameSelected(onFrameSelected: (ReservationFrameItem) -> Unit) { callback = onFrameSelected }

    override fun onBindViewHolder(holder: ReservationFramesViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.bind(item, product)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationFramesViewHolder {
        return ReservationFramesViewHolder(
            LayoutInflater.from(parent.context).inflate(ReservationLayoutIds.reservationFrame, parent, false)
        )
    }

    /**
     * Equality covers frame, minutes and firstOrLastItem, so an item that differs only in the flag
     * still counts as changed content.
     */
    data class ReservationFrameItem(
        val frame: app.domain.reservation.ReservationFrame,
        val minutes: Long? = null,
        var firstOrLastItem: Boolean? = null
    )

    object ReservationFrameDiffCallback: DiffUtil.ItemCallback<ReservationFrameItem>() {
        override fun areItemsTheSame(oldItem: ReservationFrameItem, newItem: ReservationFrameItem): Boolean {
            return oldItem.frame.from == newItem.frame.from
        }

        override fun areContentsTheSame(oldItem: ReservationFrameItem, newItem: ReservationFrameItem): Boolean {
            return oldItem == newItem
        }
    }
}
