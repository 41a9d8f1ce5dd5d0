package mapper.dashboard

import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.UserPermissionsJson
import com.mitanix.baseapp.domain.entity.UserPermissions

/**
 * Missing flags count as false. Community and faults are on if either the current or the old flag
 * is set. isYandexCardsEnabled needs both appAccess and appCardVirtualAccess to be exactly true.
 */
object UserPermissionsMapper: Mapper<UserPermissions, UserPermissionsJson> {
    override fun convert(json: UserPermissionsJson): UserPermissions = UserPermissions(
        isCommunityEnabled = (json.appCommunityAccess ?: false) or (json.oldAppCommunityAccess ?: false),
        isInviteVisitorsEnabled = json.appVisitorsInvite ?: false,
        isParkingEnabled = json.appVisitorsParking ?: false,
        isFaultsEnabled = (json.appReportsFill ?: false) or (json.oldAppReportsFill ?: false),
        isMarketEnabled = json.reservations ?: false,
        isYandexCardsEnabled = (json.appAccess == true) and (json.appCardVirtualAccess == true),
        isHidCardsEnabled = json.appHidCardVirtualAccess ?: false,
        isSaltoCardsEnabled = json.appSaltoCardVirtualAccess ?: false,
        isBiostarCardsEnabled = json.appBiostarCardVirtualAccess ?: false,
        isGuestbookTrusted = json.appGuestbookTrusted ?: false,
        isDevicesEnabled = json.appCardVirtualShow ?: false,
        isElevatorControlEnabled = json.appElevatorsEnable ?: false,
        isParkingBarrierEnabled = json.appParkingAccessEnable ?: false
    )

}
