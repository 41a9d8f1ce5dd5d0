/*
 * Community module settings that carry only the nullable enabled flag, overriding the base
 * property.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CommunitySettingsModuleJson(
    override val enabled: Boolean?,
): BaseSettingsModuleJson(enabled)
