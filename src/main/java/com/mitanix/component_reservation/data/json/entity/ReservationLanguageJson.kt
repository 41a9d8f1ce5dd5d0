/*
 * Holds a label and a language_id from JSON; either may be absent or null.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationLanguageJson(
    val label: String?,
    val language_id: String?,
)
