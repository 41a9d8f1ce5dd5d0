/*
 * Holds one selectable option of an add-on field: its id and label.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ReservationAddOnOptionJson(
    val id: Int?,
    val label: String?
)
