package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a missing key parses to null instead of failing.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ReservationAddOnFieldJson(
    val id: Int?,
    val value: Any?,
    val max: Int?,
    val min: Int?,
    val options: List<ReservationAddOnOptionJson>?,
    val type: String?,
    val required: Boolean?,
    val label: String?,
    val fields: List<ReservationAddOnFieldJson>?,  // Nested fields
    var parentId: Int? = null  // Optional in JSON; mutable so it can be set after parsing
)
