/*
 * General app settings, one nullable field per JSON key of the same name. Every field is a string
 * except gdpr_anonymization, which is a nullable Boolean.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SettingsGeneralJson(
    val app_family: String?,
    val app_tagline: String?,
    val apple_store_link: String?,
    val complex_address: String?,
    val complex_address_line_1: String?,
    val complex_address_line_2: String?,
    val complex_contact_phone: String?,
    val data_studio_report: String?,
    val developer_name: String?,
    val gdpr_anonymization: Boolean?,
    val google_play_link: String?,
)
