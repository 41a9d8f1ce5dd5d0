package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One company setting: the module and key it belongs to and its on/off value, each may be null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CompanySettingsAllAsVipsJson(
    val module: String?,
    val key: String?,
    val value: Boolean?
)
