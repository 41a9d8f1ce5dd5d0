/*
 * Builds the dashboard's list of actions from in-memory settings and signed-in user state instead
 * of parsing JSON. Invite appears when the guestbook build flag, the guestbook setting and invite
 * access all hold. Facility report needs reports enabled and report access. Navigation is added
 * last, and only when either of the other two was added. The JSON type is Void, so the mapper only
 * throws.
 */
package com.mitanix.component_what_now.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_what_now.domain.entity.WhatNow
import app.mapper.Mapper
import org.koin.core.component.inject

class WhatNowDashboardRepository : BaseFetchMemoryListRepository<WhatNow, Void>(UnsupportedWhatNowMapper) {

    private val settingsRepository by inject<SettingsRepository>()
    private val signedInUser by inject<SignedInUserRepository>()

    /**
     * Both are read through .value when the list is built, so the result reflects the settings and
     * user last emitted, and a null value leaves out the gated entries.
     */
    private val settingsLiveData = settingsRepository.entityLiveData
    private val userLiveData = signedInUser.entityLiveData


    override fun fetchEntities(): List<WhatNow> {
        val entities = mutableListOf<WhatNow>()

        if (BuildingConfig.guestbookFeatureAvailable && settingsLiveData.value?.guestbookEnabled == true && userLiveData.value?.permissions?.inviteVisitorsAccess == true) {
            entities.add(WhatNow.INVITE)
        }

        // FACILITY_REPORT is added only when facility reports are enabled and the user has report
        // access; with no settings loaded nothing is added.
        if (settingsLiveData.value?.isFacilityReportsEnabled == true && userLiveData.value?.permissions?.reportAccess == true) {
            entities.add(WhatNow.FACILITY_REPORT)
        }

        // With only report access the list is FACILITY_REPORT, NAVIGATION. With neither access it
        // stays empty, and NAVIGATION is not added.
        if (entities.isNotEmpty()) {
            entities.add(WhatNow.NAVIGATION)
        }

        return entities
    }

    private object UnsupportedWhatNowMapper : Mapper<WhatNow, Void> {
        /**
         * Throws on any call, because entities come from fetchEntities and are never mapped from
         * JSON.
         */
        override fun map(json: Void): WhatNow = throw NotImplementedError()
    }
}
