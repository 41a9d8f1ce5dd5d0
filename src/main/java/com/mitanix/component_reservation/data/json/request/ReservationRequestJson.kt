/*
 * Request body for a reservation: two date strings, a product id, and an optional note and add-on
 * fields that both default to null.
 */
package com.mitanix.component_reservation.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationRequestJson(
    val date_from: String,
    val date_to: String,
    val reservations_product_id: Long,
    val additional_info_text: String? = null,
    val fields: List<CreateEditReservationAddOnFieldJson>? = null
)
