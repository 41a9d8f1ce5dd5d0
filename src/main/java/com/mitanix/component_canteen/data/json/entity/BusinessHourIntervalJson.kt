/*
 * Holds one business-hour interval: optional open and close strings, each null when absent.
 */
package com.mitanix.component_canteen.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BusinessHourIntervalJson(
    val open: String? = null,
    val close: String? = null,
)
