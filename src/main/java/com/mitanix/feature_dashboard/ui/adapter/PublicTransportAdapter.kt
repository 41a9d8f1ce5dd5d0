/*
 * Lists public transport departures, capped at maxItems cards, and adds a final row that counts
 * further departures within the next hour. setTransports and refresh change transports, and then
 * recountUpcoming updates upcomingCount before the adapter is notified. This order matters because
 * getItemCount, getItemViewType and MoreViewHolder all read that count. refresh removes departures
 * already in the past from the head of the list, either as a full sweep or one item per call. The
 * two inner holders share the adapter's state, and onCreateViewHolder picks between them by view
 * type.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.component_public_transport.domain.entity.PublicTransport
import com.mitanix.feature_dashboard.R
import org.joda.time.DateTime
import org.joda.time.Minutes
import app.ext.android.ContextColorUtils
import app.ext.android.ViewUtils

internal class PublicTransportAdapter(private val maxItems: Int)
    : RecyclerView.Adapter<PublicTransportAdapter.TransportViewHolder>() {

    /**
     * This is a private mutable copy that stays null until setTransports is called, and null
     * counts as zero rows.
     */
    private var transports: MutableList<PublicTransport>? = null
    /**
     * A non-zero count adds one row to getItemCount and turns the last visible position into the
     * more row.
     */
    private var upcomingCount: Int = 0

    private fun recountUpcoming() {
        val now = DateTime.now()

        // Counts only the transports beyond the first maxItems, those matching the departure check,
        // for the "more" row. With 8 transports and maxItems 5, the first 5 are dropped before
        // filtering.
        upcomingCount = transports
            ?.drop(maxItems.coerceAtLeast(0))
            ?.filter { it.departureTime?.isBefore(now.plusHours(1)) == true }
            ?.size
            ?: 0
    }

    /**
     * The more row also looks up the transport at its position, but MoreViewHolder ignores it.
     * With 8 transports, maxItems 5 and 2 upcoming, position 5 is the more row.
     */
    override fun onBindViewHolder(holder: TransportViewHolder, position: Int) {
        holder.bind(transports?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransportViewHolder {

        return if (viewType == ITEMTYPE_MORE) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_component_public_transport_more, parent, false
            )
            MoreViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_component_public_transport, parent, false
            )
            TransportItemViewHolder(view)
        }
    }

    fun setTransports(transports: List<PublicTransport>?) {
        // Copying lets refresh remove items without touching the caller's list.
        this.transports = transports?.toMutableList()
        recountUpcoming()
        notifyDataSetChanged()
    }

    /**
     * Refreshes all cards
     *
     * @param force When true, removes transports that have been left behind
     */
    fun refresh(force: Boolean) {
        val now = DateTime.now()
        // A full sweep runs when forced or when the second of the current minute is a non-zero
        // multiple of 20; otherwise only the head item is checked.
        if (
            force ||
            now.secondOfMinute != 0 &&
            DateTime.now().secondOfMinute % 20 == 0
        ) {
            transports?.let { transports ->
                val iterator = transports.iterator()
                // Stops at the first transport not yet departed, so only a leading run is removed; each
                // removal is reported at index 0 because the head shifts.
                while (iterator.hasNext()) {
                    val fTrain = iterator.next().departureTime
                    if (fTrain?.isBeforeNow() == true) {
                        iterator.remove()
                        notifyItemRemoved(0)
                    } else break
                }
            }
            // The list may have shrunk, so the count and the more row are recalculated before the
            // full redraw.
            recountUpcoming()
            notifyDataSetChanged() // To recalc upcoming count and subtitle
        }
        else {
            // Between sweeps, at most one departed item leaves the head per call; any later
            // departed items stay until a sweep.
            val item = transports?.firstOrNull()
            if (transports != null && item != null &&
                item.departureTime?.isBeforeNow() == true
            ) {
                recountUpcoming()
                transports?.removeAt(0)
                notifyItemRemoved(0)
            }
        }
    }

    /**
     * Common parent, so that onCreateViewHolder can return either row type.
     */
    abstract class TransportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(transport: PublicTransport?)
    }

    inner class TransportItemViewHolder(view: View) : TransportViewHolder(view) {
        private val cardView: MaterialCardView = view.findViewById(R.id.card)
        private val iconView: ImageView = view.findViewById(R.id.icon)
        private val titleView: TextView = view.findViewById(R.id.title)
        private val detailView: TextView = view.findViewById(R.id.detail)
        private val subtitleView: TextView = view.findViewById(R.id.subtitle)
        private val timeView: TextView = view.findViewById(R.id.time)

        @SuppressLint("SetTextI18n")
        override fun bind(transport: PublicTransport?) {
            // Colors fall back to resource values when the transport or its own color is null.
            cardView.setCardBackgroundColor(
                transport?.backgroundColor ?: ContextColorUtils.getColor(
                    itemView.context, R.color.public_transport_card_background
                )
            )
            val textColor = transport?.textColor ?: ContextColorUtils.getColor(
                itemView.context, R.color.public_transport_text
            )
            titleView.setTextColor(textColor)
            iconView.imageTintList = ColorStateList.valueOf(textColor)

            // setImageResource returns Unit, so the also block shows the icon whenever one exists;
            // a null type or icon hides the view.
            transport?.type?.transportIcon?.let { iconView.setImageResource(it) }
                ?.also { ViewUtils.show(iconView) }
                ?: ViewUtils.hide(iconView)
            titleView.text = transport?.lineName
            detailView.text = transport?.destinationStation
            subtitleView.text = transport?.departureStation

            // The value is in whole minutes, truncated, so a departure 90 seconds ahead shows 1;
            // zero or a past time shows the "now" text.
            val min = Minutes.minutesBetween(DateTime.now(), transport?.departureTime).minutes
            timeView.text = if (min <= 0)
                itemView.context.getString(R.string.component_public_transport_line_now)
            else
                itemView.context.getString(R.string.component_public_transport_line_minutes, min)
        }
    }

    inner class MoreViewHolder(view: View) : TransportViewHolder(view) {
        private val moreTextView: TextView = view.findViewById(R.id.more)
        override fun bind(transport: PublicTransport?) {
            moreTextView.text = moreTextView.context.getString(
                R.string.component_public_transport_more_subject, upcomingCount
            )
        }
    }

    /**
     * With 8 transports, maxItems 5 and 2 upcoming, this gives min(8, 6) = 6. With 3 transports,
     * upcomingCount is 0 and it gives 3.
     */
    override fun getItemCount() = Math.min(
        transports?.size ?: 0,
        maxItems + (if (upcomingCount > 0) 1 else 0) // +1 for upcoming
    )

    /**
     * The last position uses the more layout only when upcomingCount is non-zero.
     */
    override fun getItemViewType(position: Int) =
        if (upcomingCount > 0 /* Upcoming exists */ && position == itemCount - 1) {
            ITEMTYPE_MORE
        } else {
            ITEMTYPE_TRANSPORT
        }

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder checks.
     */
    companion object {
        private const val ITEMTYPE_TRANSPORT = 1
        private const val ITEMTYPE_MORE = 2
    }
}
