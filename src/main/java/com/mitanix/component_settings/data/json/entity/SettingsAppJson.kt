/*
 * Nullable minimum Android and iOS version strings, parsed from settings JSON by a Moshi adapter.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SettingsAppJson(
        val minimal_android_version: String?,
        val minimal_ios_version: String?
)
