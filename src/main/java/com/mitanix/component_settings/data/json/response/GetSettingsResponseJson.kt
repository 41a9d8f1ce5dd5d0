/*
 * Models the response envelope whose single required data field carries the settings payload.
 */
package com.mitanix.component_settings.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetSettingsResponseJson(
    val data: SettingsDataResponseJson
)
