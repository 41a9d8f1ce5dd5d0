/*
 * Holds exactly one non-null ReservationJson under the key reservation; @Keep prevents shrinking
 * from stripping or renaming it.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetMyReservationResponseJson(
    val reservation: ReservationJson
)
