/*
 * Fills one row of the reservation frames list with the time range, a free or reserved icon, an
 * edge or default badge and a quantity text. When the row has a duration in minutes, the quantity
 * text shows that duration in hours and minutes. When it has none, the text comes from the product
 * type and the frame status, and may show who holds the reservation or how many assets remain. The
 * signed-in user repository decides whether names on sensitive products may be shown. Views are
 * looked up once per holder, so bind resets the typeface and text it may change.
 */
package com.mitanix.feature_reservation.ui.viewholder

import app.ext.android.visibleOrGone

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.utils.toShortTime
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.entity.ReservationStatusType

import eu.dralania.swp.aota1185.R.drawable as Drawables
import eu.dralania.swp.aota1185.R.string as Strings
import eu.dralania.swp.aota1185.R.id as ViewIds

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.backgroundResource
import org.joda.time.Hours
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import reservation.ui.ReservationFramesAdapter


class ReservationFramesViewHolder (item: View): RecyclerView.ViewHolder(item), KoinComponent {

    private val timeText: TextView = itemView.findViewById(ViewIds.frame_time)
    private val statusIcon: ImageView = itemView.findViewById(ViewIds.frame_status_icon)
    private val quantityText: TextView = itemView.findViewById(ViewIds.frame_quantity)
    private val badgeIcon: ImageView = itemView.findViewById(ViewIds.frame_badge_icon)
    /**
     * Sixty minutes, the one-hour slot that the duration branches below compare and divide
     * against.
     */
    private val slotDuration = Hours.ONE.toStandardDuration().standardMinutes
    /**
     * Resolved lazily through Koin on first access, which happens only when a sensitive product's
     * reservations are checked for the current user.
     */
    private val userRepository: SignedInUserRepository by inject()

    @SuppressLint("SetTextI18n")
    fun bind(adapterReservationFrame: ReservationFramesAdapter.ReservationFrameItem, product: ReservationProduct?) {
        val frame = adapterReservationFrame.frame

        timeText.text = frame.from.toShortTime() + " - " + frame.to.toShortTime()

        statusIcon.imageResource = (
            if (frame.status == ReservationStatusType.FREE) Drawables.ic_frame_free else Drawables.ic_frame_reserved
        )

        // A null firstOrLastItem counts as false and gets the default badge.
        badgeIcon.backgroundResource = (
            if (adapterReservationFrame.firstOrLastItem == true) Drawables.ic_badge_edge else Drawables.ic_badge_default
        )

        // The badge appears only on rows that carry a duration in minutes.
        badgeIcon.visibleOrGone(adapterReservationFrame.minutes != null)

        // Rows are recycled, so any italic style left by an earlier bind is reset to normal first.
        quantityText.setTypeface(quantityText.typeface, Typeface.NORMAL)
        // Stays null when no branch below sets it, which clears any text left over from a recycled
        // row.
        var text: String? = null

        when {
            // Without a duration, the text depends on the product type, and a null product or any
            // other type leaves it empty.
            adapterReservationFrame.minutes == null -> {
                when (product?.type) {
                    ReservationAssetType.PRODUCT -> {
                        when (frame.status) {
                            ReservationStatusType.BLOCKED -> {
                                text = itemView.context.getString(Strings.frame_blocked)
                            }
                            ReservationStatusType.SYSTEM_BUFFER_BEFORE -> {
                                text = itemView.context.getString(Strings.frame_buffer_before)
                            }
                            ReservationStatusType.SYSTEM_BUFFER_AFTER -> {
                                text = itemView.context.getString(Strings.frame_buffer_after)
                            }
                            else -> {
                                val firstReservation = frame.reservations?.firstOrNull()
                                // Names are shown for public products, otherwise only when the current user holds one of the reservations
                                val showUserOrCompany = firstReservation?.company != null
                                        && (product?.sensitive == false
                                    || frame.reservations?.any { r -> r.user?.uuid == userRepository.currentUserName } == true)
                                // Prefers the user's name and falls back to the company name. If
                                // both are blank, the text stays null although the italic style is
                                // still applied.
                                if (showUserOrCompany) {
                                    quantityText.setTypeface(quantityText.typeface, Typeface.ITALIC)
                                    val userName = frame.reservations?.firstOrNull()?.user?.name
                                    val companyName = frame.reservations?.firstOrNull()?.company?.name
                                    if (!userName.isNullOrBlank()) {
                                        text = itemView.context.getString(Strings.frame_reserved_by, userName)
                                    } else if (!companyName.isNullOrBlank()) {
                                        text = itemView.context.getString(Strings.frame_reserved_by, companyName)
                                    }
                                } else if (frame.reservations?.isNullOrEmpty() == false) {
                                    // The frame is reserved but names are hidden, so a generic
                                    // label is shown without saying who holds it.
                                    text = itemView.context.getString(Strings.frame_reserved)
                                }
                            }
                        }
                    }
                    ReservationAssetType.ASSET -> {
                        if(frame.reservations?.isNullOrEmpty() == false) {
                            // Remaining units are the product count minus this frame's
                            // reservations, so a count of 5 with 2 reservations gives "3 / 5".
                            val availableQuantity = product?.count?.let { it - (frame.reservations?.size ?: 0) } ?: 0
                            val totalAssetsText = "$availableQuantity / ${product?.count}"

                            text = itemView.context.getString(Strings.asset_availability, totalAssetsText)
                        }
                    }
                    else -> { }
                }
            }
            (0L until slotDuration).contains(adapterReservationFrame.minutes) -> {
                // Durations under one hour, such as 45, show the raw minute count.
                text = itemView.context.getString(Strings.duration_minutes, adapterReservationFrame.minutes)
            }
            adapterReservationFrame.minutes == slotDuration -> {
                text = itemView.context.getString(Strings.duration_one_hour)
            }
            (adapterReservationFrame.minutes % slotDuration == 0L) -> {
                // Whole hours are shown as a count, so 120 minutes gives 2 hours.
                val quantity = adapterReservationFrame.minutes / slotDuration
                text = itemView.context.getString(Strings.duration_hours, quantity.toString())
            }
            else -> {
                // Mixed durations are split, so 90 minutes gives 1 hour and 30 minutes.
                val hours = adapterReservationFrame.minutes / slotDuration
                val minutes = adapterReservationFrame.minutes % slotDuration
                text = itemView.context.getString(Strings.duration_hours_minutes, hours.toInt(), minutes)
            }
        }
        quantityText.text = text
    }
}
