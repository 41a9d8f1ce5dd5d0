/*
 * Loads Settings from the settings API and passes the response payload to the inherited fromJson
 * for conversion. It also supplies a storage key and a preset Settings with community, events and
 * transport all enabled.
 */
package com.mitanix.component_settings.data.repository

import com.mitanix.base.data.repository.BaseFetchPersistentRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_settings.data.api.SettingsApi
import com.mitanix.component_settings.data.json.response.SettingsDataResponseJson
import com.mitanix.component_settings.domain.entity.BaseSettingsModule
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsModules
import org.koin.core.component.inject
import mapper.SettingsMapper

internal class SettingsRepository : BaseFetchPersistentRepository<Settings, SettingsDataResponseJson>(
    SettingsMapper,
    Settings::class.java,
) {
    private val api: SettingsApi by inject()

    private val tableName : String = "Settings"

    override val preferenceKey: String get() = tableName

    override val cachedEntity: Settings = Settings(
        modules = SettingsModules(
            community = CommunitySettingsModule(enabled = true),
            events = BaseSettingsModule(enabled = true),
            transport = BaseSettingsModule(enabled = true)
        )
    )

    override fun fetchEntity(): Settings? {
        // Stays null unless the callApi block has run and assigned it by the time callApi returns.
        var result: Settings? = null

        api.getSettings()
            .callApi { jsonObject ->
                val settingsDataResponseJson = jsonObject.data
                result = fromJson(settingsDataResponseJson)
            }

        return result
    }

}
