/*
 * Moshi JSON response for editing a plate: an updated flag and the plate, both defaulting to null.
 */
package com.mitanix.component_parking.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditLicensePlatesResponseJson(
    val updated: Boolean? = null,
    val license_plate: LicensePlateJson? = null
)
