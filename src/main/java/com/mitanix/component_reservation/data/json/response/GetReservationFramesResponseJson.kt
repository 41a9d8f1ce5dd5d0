/*
 * Holds an optional list of ReservationFrameJson under the snake_case key reservations_frames,
 * which the property name matches exactly.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetReservationFramesResponseJson(
    val reservations_frames: List<ReservationFrameJson>?
)
