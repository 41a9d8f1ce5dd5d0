/*
 * Access module settings read from JSON. Every property is nullable because absent keys are left
 * null, and enabled is passed up to the base class.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AccessSettingsModuleJson(
    val acs_photo_enabled: Boolean?,
    override val enabled: Boolean?,
    val lock_code: String?,
    val cards_provider: String?,
    val elevators_precall_enabled: Boolean?,
): BaseSettingsModuleJson(enabled)
