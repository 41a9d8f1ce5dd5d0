package mapper.dashboard

import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.UserPermissionsJson
import com.mitanix.baseapp.domain.entity.UserPermissions

/**
 * Missing flags count as false. Forum and report access are on if either the current or the old
 * flag is set. virtualCardAccess needs both appAccess and appCardVirtualAccess to be exactly true.
 */
object UserPermissionsMapper: Mapper<UserPermissions, UserPermissionsJson> {
    override fun map(json: UserPermissionsJson): UserPermissions = UserPermissions(
        forumAccess = (json.appCommunityAccess ?: false) or (json.oldAppCommunityAccess ?: false),
        inviteVisitorsAccess = json.appVisitorsInvite ?: false,
        parkingVisitorsAccess = json.appVisitorsParking ?: false,
        reportAccess = (json.appReportsFill ?: false) or (json.oldAppReportsFill ?: false),
        reservationsAccess = json.reservations ?: false,
        virtualCardAccess = (json.appAccess == true) and (json.appCardVirtualAccess == true),
        hidVirtualCardAccess = json.appHidCardVirtualAccess ?: false,
        saltoVirtualCardAccess = json.appSaltoCardVirtualAccess ?: false,
        biostarCardVirtualAccess = json.appBiostarCardVirtualAccess ?: false,
        appGuestbookTrusted = json.appGuestbookTrusted ?: false,
        appCardVirtualShow = json.appCardVirtualShow ?: false,
        appElevatorsEnable = json.appElevatorsEnable ?: false,
        appParkingAccessEnable = json.appParkingAccessEnable ?: false
    )

}
