/*
 * Moshi JSON response holding a nullable mutable list of license plates with no default.
 */
package com.mitanix.component_parking.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetLicensePlatesResponseJson(
    val license_plates: MutableList<LicensePlateJson>?,
)
