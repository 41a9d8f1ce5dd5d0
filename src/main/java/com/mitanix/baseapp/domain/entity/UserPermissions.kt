/*
 * Holds a user's feature permission flags, each defaulting to false, with a Moshi adapter
 * generated for it; cardProvider derives a single card provider from the three virtual card flags.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass
import eu.dralania.sharryaccess.domain.entity.CardProvider

@JsonClass(generateAdapter = true)
data class UserPermissions(
    val forumAccess: Boolean = false,
    val inviteVisitorsAccess: Boolean = false,
    val parkingVisitorsAccess: Boolean = false,
    val reportAccess: Boolean = false,
    val reservationsAccess: Boolean = false,
    val virtualCardAccess: Boolean = false,
    val hidVirtualCardAccess: Boolean = false,
    val saltoVirtualCardAccess: Boolean = false,
    val biostarCardVirtualAccess: Boolean = false,
    val appGuestbookTrusted: Boolean = false,
    val appCardVirtualShow: Boolean = false,
    val appElevatorsEnable: Boolean = false,
    val appParkingAccessEnable: Boolean = false
) {
    /**
     * The first true flag wins in the order HID, SALTO, BIOSTAR, so if hid and salto are both true
     * the result is HID; if none is true the result is null.
     */
    val cardProvider: CardProvider?
        get() = when {
            hidVirtualCardAccess -> CardProvider.HID
            saltoVirtualCardAccess -> CardProvider.SALTO
            biostarCardVirtualAccess -> CardProvider.BIOSTAR
            else -> null
        }
}
