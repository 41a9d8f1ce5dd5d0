/*
 * Nullable license plate record, with a default flag and uuid, mapped to JSON by Moshi.
 */
package com.mitanix.component_parking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LicensePlateJson(
    var license_plate: String?,
    var default: Boolean?,
    var uuid: String?
)
