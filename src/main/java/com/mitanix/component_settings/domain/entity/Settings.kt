/*
 * Holds the settings as three optional sections and, at construction, flattens selected module
 * values into non-null properties so callers need no null checks. The derived values live in the
 * class body, so copy() recomputes them, while equals and the generated JSON adapter use only
 * general, app and modules.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass
import eu.dralania.sharryaccess.domain.entity.CardProvider

@JsonClass(generateAdapter = true)
data class Settings(
    val general: SettingsGeneral? = null,
    val app: SettingsApp? = null,
    val modules: SettingsModules? = null
) {

    /**
     * A missing link anywhere in the modules-to-access chain yields false; for example Settings()
     * gives isAccessEnabled false.
     */
    val isAccessEnabled: Boolean = modules?.access?.enabled  ?: false
    val isAcsPhotoEnabled: Boolean = modules?.access?.acsPhotoEnabled  ?: false
    /**
     * When the access data or its provider is absent, HID is used rather than null.
     */
    val cardProvider: CardProvider = modules?.access?.cardsProvider ?: CardProvider.HID
    val isElevatorsPrecallEnabled: Boolean = modules?.access?.elevatorsPrecallEnabled ?: false

    val guestbookEnabled: Boolean = modules?.guestbook?.enabled ?: false

    val isParkingEnabled: Boolean = modules?.parking?.enabled ?: false
    val isParkingGuestInvitationEnabled: Boolean = modules?.parking?.guestInvitation ?: false

    val isEventsEnabled: Boolean = modules?.events?.enabled ?: false
    val isFacilityReportsEnabled: Boolean = modules?.facilityReports?.enabled ?: false
    val isForumsAndMarketEnabled: Boolean = modules?.forumsAndMarket?.enabled ?: false
    val isCommunityEnabled: Boolean = modules?.community?.enabled ?: false
    val isNewsEnabled: Boolean = modules?.news?.enabled ?: false
    val isReservationsEnabled: Boolean = modules?.reservations?.enabled ?: false
    val isSpecialOffersEnabled: Boolean = modules?.specialOffers?.enabled ?: false
    val isTransportEnabled: Boolean = modules?.transport?.enabled ?: false
    val isLunchMenuEnabled: Boolean = modules?.lunchMenu?.enabled ?: false

    /**
     * Stays null when app is absent, because no default applies here.
     */
    val minimalAndroidVersion: String? = app?.minimalAndroidVersion

    // Falls back to 1 and 2 when the access module gives no lock codes
    val allowedIds: List<Int> = modules?.access?.lockCodes ?: listOf(1,2)
}
