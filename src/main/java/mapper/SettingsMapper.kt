package mapper

import app.mapper.Mapper
import com.mitanix.component_settings.data.json.entity.BaseSettingsModuleJson
import com.mitanix.component_settings.data.json.response.SettingsDataResponseJson
import com.mitanix.component_settings.domain.entity.AccessSettingsModule
import com.mitanix.component_settings.domain.entity.BaseSettingsModule
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule
import com.mitanix.component_settings.domain.entity.GuestbookSettingsModule
import com.mitanix.component_settings.domain.entity.ParkingSettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsApp
import com.mitanix.component_settings.domain.entity.SettingsGeneral
import com.mitanix.component_settings.domain.entity.SettingsModules
import eu.dralania.sharryaccess.domain.entity.CardProvider

/**
 * The building's settings as GET settings sends them. The lock codes come as one comma-separated
 * string; a card provider the app does not know is left null.
 */
object SettingsMapper : Mapper<Settings, SettingsDataResponseJson> {

    override fun map(json: SettingsDataResponseJson) = Settings(
        general = json.general?.let {
            SettingsGeneral(
                appFamily = it.app_family,
                appTagline = it.app_tagline,
                appleStoreLink = it.apple_store_link,
                complexAddress = it.complex_address,
                complexAddressLine1 = it.complex_address_line_1,
                complexAddressLine2 = it.complex_address_line_2,
                complexContactPhone = it.complex_contact_phone,
                dataStudioReport = it.data_studio_report,
                developerName = it.developer_name,
                gdprAnonymization = it.gdpr_anonymization,
                googlePlayLink = it.google_play_link
            )
        },
        app = json.app?.let { SettingsApp(minimalAndroidVersion = it.minimal_android_version) },
        modules = json.modules?.let { modules ->
            SettingsModules(
                access = modules.access?.let {
                    AccessSettingsModule(
                        acsPhotoEnabled = it.acs_photo_enabled,
                        enabled = it.enabled,
                        lockCodes = it.lock_code?.split(',')?.mapNotNull { code -> code.trim().toIntOrNull() },
                        cardsProvider = CardProvider.values().find { provider -> provider.name.equals(it.cards_provider, true) },
                        elevatorsPrecallEnabled = it.elevators_precall_enabled
                    )
                },
                community = modules.community?.let { CommunitySettingsModule(it.enabled) },
                events = modules.events?.toModule(),
                facilityReports = modules.facility_reports?.toModule(),
                forumsAndMarket = modules.forums_and_market?.toModule(),
                guestbook = modules.guestbook?.let { GuestbookSettingsModule(it.enabled) },
                news = modules.news?.toModule(),
                parking = modules.parking?.let { ParkingSettingsModule(it.enabled, it.guest_invitation) },
                reservations = modules.reservations?.toModule(),
                specialOffers = modules.special_offers?.toModule(),
                transport = modules.transport?.toModule(),
                lunchMenu = modules.lunch_menu?.toModule()
            )
        }
    )

    private fun BaseSettingsModuleJson.toModule() = BaseSettingsModule(enabled)
}
