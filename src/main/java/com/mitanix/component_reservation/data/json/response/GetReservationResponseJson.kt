/*
 * Response body holding one reservation product under the JSON key "reservations_product".
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetReservationResponseJson(
    val reservations_product: ReservationProductJson
)
