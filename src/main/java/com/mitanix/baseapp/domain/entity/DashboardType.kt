/*
 * Enumerates dashboard sections, pairing each API type string with a title string resource and a
 * plain text title.
 */
package com.mitanix.baseapp.domain.entity

import androidx.annotation.StringRes
import com.mitanix.baseapp.R.string as ListStringRes

/**
 * MAINBOARD and AGENDA point to the same title resource and differ only in apiType and
 * swpTitleRes.
 */
enum class DashboardType(val apiType: String, @StringRes val slgTitleRes: Int, val swpTitleRes: String) {
    MAINBOARD("home", ListStringRes.TITLE_MAINBOARD_AGENDA, "Mainboard"),
    AGENDA("agenda", ListStringRes.TITLE_MAINBOARD_AGENDA, "Agenda"),
    AMENITIES("amenities", ListStringRes.TITLE_AMENITIES, "Amenities"),
    ABOUT("about", ListStringRes.TITLE_ABOUT, "About"),
    PROFILE("profile", ListStringRes.TITLE_PROFILE, "Me"),
    NEIGHBOURHOOD("neighbourhood", ListStringRes.TITLE_NEIGHBOURHOOD, "Neighbourhood")
}
