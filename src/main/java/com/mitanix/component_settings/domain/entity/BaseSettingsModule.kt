/*
 * Base settings module with a nullable enabled flag that defaults to false.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseSettingsModule(open val enabled: Boolean? = false)
