package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The company or the user a reservation belongs to; both share this shape, and both fields may be
 * null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationFrameCompanyOrUserJson(
    val name: String?,
    val uuid: String?
)
