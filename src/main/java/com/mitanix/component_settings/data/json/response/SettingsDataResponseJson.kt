/*
 * Holds the settings payload as three sections, general, app and modules, each optional and null
 * when its key is absent.
 */
package com.mitanix.component_settings.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SettingsDataResponseJson(
    val general: SettingsGeneralJson? = null,
    val app: SettingsAppJson? = null,
    val modules: SettingsModulesJson? = null
)
