/*
 * Holds one reservation as read from JSON, with property names matching the snake_case keys. The
 * nullable properties (reservations_product, company, user) may be absent.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationJson(
    val date_from: String,
    val id: Long,
    val reservations_frames: List<ReservationFrameJson>,
    val reservations_product: ReservationProductJson?,
    val date_to: String,
    val company: ReservationFrameCompanyOrUserJson?,
    val user: ReservationFrameCompanyOrUserJson?,
)
