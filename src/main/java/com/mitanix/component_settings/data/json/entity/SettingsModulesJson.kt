/*
 * Moshi maps a settings object of twelve optional module entries, one per JSON key, onto this
 * class. Four keys have their own types and the other eight share BaseSettingsModuleJson. Only
 * lunch_menu has a default, so Kotlin callers may leave it out.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SettingsModulesJson(
    val access: AccessSettingsModuleJson?,
    val community: CommunitySettingsModuleJson?,
    val events: BaseSettingsModuleJson?,
    val facility_reports: BaseSettingsModuleJson?,
    val forums_and_market: BaseSettingsModuleJson?,
    val guestbook: GuestbookSettingsModuleJson?,
    val news: BaseSettingsModuleJson?,
    val parking: ParkingSettingsModuleJson?,
    val reservations: BaseSettingsModuleJson?,
    val special_offers: BaseSettingsModuleJson?,
    val transport: BaseSettingsModuleJson?,
    val lunch_menu: BaseSettingsModuleJson? = null
)
