/*
 * Pairs a required PagingJson with an optional list of ReservationJson: reservations may be null,
 * but paging may not; @Keep guards the class from shrinking.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetMyReservationListResponseJson(
    val paging: PagingJson,
    val reservations: List<ReservationJson>?
)
