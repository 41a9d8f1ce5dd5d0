/*
 * Moshi JSON request payload holding a license plate and an optional default flag.
 */
package com.mitanix.component_parking.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LicensePlateRequestJson(
    var license_plate: String?,
    var default: Boolean? = null
)
