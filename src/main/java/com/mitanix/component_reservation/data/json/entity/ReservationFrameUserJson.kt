package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A user in a reservation frame; id is required, name may be null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationFrameUserJson(
    val id: Long,
    val name: String?
)
