/*
 * Wraps one required ReservationJson under the key reservation; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateReservationResponseJson(
    val reservation: ReservationJson
)
