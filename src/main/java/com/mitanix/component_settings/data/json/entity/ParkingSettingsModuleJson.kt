/*
 * Parking module settings: the nullable enabled flag plus a nullable guest_invitation flag.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ParkingSettingsModuleJson(
    override val enabled: Boolean?,
    val guest_invitation: Boolean?,
) : BaseSettingsModuleJson(enabled)
