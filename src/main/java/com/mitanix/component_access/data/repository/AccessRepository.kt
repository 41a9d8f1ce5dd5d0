/*
 * Runs the access library's INIT_ACCESS action at most once per 10-second window, recording the
 * time in lastFetchTime. getAccessState turns the building config, the stored card provider and
 * the library's card state into 1 or -1. No entity is ever built, so the mapper handed to the base
 * class only throws.
 */
package com.mitanix.component_access.data.repository

import app.mapper.Mapper
import app.util.secondsToMillis
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import org.koin.core.component.inject

class AccessRepository : BaseFetchMemoryRepository<Void, Void>(NotImplementedMapper) {

    /** Cache-Laufzeit für diese Komponente: 10 Sekunden */
    private val cacheTimeout = 10.secondsToMillis()

    override val cacheDuration: Long
        get() = cacheTimeout

    private val settingsRepository: SettingsRepository by inject()

    private fun initAccess() {
        DralaniaAccess.performAccessAction(AccessActions.INIT_ACCESS)
        lastFetchTime.postValue(System.currentTimeMillis())
    }

    override fun fetchEntity(): Void? {
        // A missing time forces an init. Example: with the last init at 1000 ms, a fetch at 11500
        // re-inits because 11000 < 11500, while a fetch at 10500 does not.
        if (lastFetchTime.value == null || lastFetchTime.value!! + cacheDuration < System.currentTimeMillis()) {
            initAccess()
        }
        // Always null, since the repository only triggers the init.
        return null
    }

    /**
     * Liefert 1, wenn Zugang möglich ist, und -1, wenn der Kartenanbieter nicht SALTO ist
     * und der Kartenstatus [CardState.Registered] ist.
     */
    fun getAccessState(): Int {
        // Buildings in the SLG family always get 1, whatever the card state.
        if (BuildingConfig.isSlgFamily()) return 1
        // When no settings are loaded yet, the provider is null, which is not SALTO, so a
        // registered card then yields -1.
        return if ((settingsRepository.entityLiveData.value as Settings?)?.cardProvider != CardProvider.SALTO
                && DralaniaAccess.cardState.value is CardState.Registered
        ) {
            -1
        } else {
            1
        }
    }
}

private object NotImplementedMapper : Mapper<Void, Void> {
    /**
     * Called only if the base class maps JSON, which never happens here since fetchEntity returns
     * no data.
     */
    override fun map(json: Void): Void = throw NotImplementedError()
}
