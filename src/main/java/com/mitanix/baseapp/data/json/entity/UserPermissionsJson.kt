package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains Users permissions and multiple feature accessibility
 *
 * @property appCommunityAccess decides if user has access to the community section of the app
 * @property appVisitorsInvite decides if user can invite visitors
 * @property appVisitorsParking decides if user can register vehicles
 * @property appReportsFill decides if user can report any facility problems
 * @property reservations decides if user can use reservation-related features
 * @property oldAppReportsFill same as appReportsFill, but for backward compatibility
 * @property oldAppCommunityAccess same as appCommunityAccess, but for backward compatibility
 * @property appCardVirtualAccess if user can create their virtual access card
 */
@JsonClass(generateAdapter = true)
@Keep
data class UserPermissionsJson(
    @Json(name = "app.community.access")
    val appCommunityAccess: Boolean?,
    @Json(name = "app.visitors.invite")
    val appVisitorsInvite: Boolean?,
    @Json(name = "app.visitors.parking")
    val appVisitorsParking: Boolean?,
    @Json(name = "app.reports.fill")
    val appReportsFill: Boolean?,
    @Json(name = "reservations")
    val reservations: Boolean?,
    @Json(name = "facility_report")
    val oldAppReportsFill: Boolean?,
    @Json(name = "forum")
    val oldAppCommunityAccess: Boolean?,
    @Json(name = "app.access")
    val appAccess: Boolean?,
    @Json(name = "app.card.virtual")
    val appCardVirtualAccess: Boolean?,

    @Json(name = "app.card.virtual.hid")
    val appHidCardVirtualAccess: Boolean?,

    @Json(name = "app.card.virtual.salto")
    val appSaltoCardVirtualAccess: Boolean?,

    @Json(name = "app.card.virtual.biostar")
    val appBiostarCardVirtualAccess: Boolean?,

    @Json(name = "app.guestbook.trusted")
    val appGuestbookTrusted: Boolean?,

    @Json(name = "app.card.virtual.show")
    val appCardVirtualShow: Boolean?,

    @Json(name = "app.elevators.enable")
    val appElevatorsEnable: Boolean?,
    @Json(name = "app.parking.access")
    val appParkingAccessEnable: Boolean?,
)
