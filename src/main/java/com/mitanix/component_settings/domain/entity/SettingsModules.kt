/*
 * Holds the optional settings for each module, with every field defaulting to null so that any
 * module missing from a payload stays null.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The annotation has Moshi generate SettingsModulesJsonAdapter at build time, so no reflection is
 * used. The defaults let the constructor take any subset of the modules.
 */
@JsonClass(generateAdapter = true)
data class SettingsModules(
    val access: AccessSettingsModule? = null,
    val community: CommunitySettingsModule? = null,
    val events: BaseSettingsModule? = null,
    val facilityReports: BaseSettingsModule? = null,
    val forumsAndMarket: BaseSettingsModule? = null,
    val guestbook: GuestbookSettingsModule? = null,
    val news: BaseSettingsModule? = null,
    val parking: ParkingSettingsModule? = null,
    val reservations: BaseSettingsModule? = null,
    val specialOffers: BaseSettingsModule? = null,
    val transport: BaseSettingsModule? = null,
    val lunchMenu: BaseSettingsModule? = null,
)
