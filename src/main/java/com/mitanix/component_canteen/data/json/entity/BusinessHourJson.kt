/*
 * Holds one day's business hours: its label, interval list and today flag, each defaulting to
 * null.
 */
package com.mitanix.component_canteen.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BusinessHourJson(
    val day_label: String? = null,
    val intervals: List<BusinessHourIntervalJson>? = null,
    val is_today: Boolean? = null
)
