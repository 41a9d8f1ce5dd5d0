/*
 * One nullable version string forming the app section.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SettingsApp(
    val minimalAndroidVersion: String?
)
