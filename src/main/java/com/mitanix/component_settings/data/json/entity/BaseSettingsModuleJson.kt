/*
 * Common parent that holds the nullable enabled flag, which each module settings class overrides.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
open class BaseSettingsModuleJson (
    open val enabled: Boolean?,
)
