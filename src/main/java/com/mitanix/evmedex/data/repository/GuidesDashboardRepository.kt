/*
 * Loads the dashboard's guides by calling getGuides with onboarding set to true and mapping each
 * one through GuideMapper.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.GuideJson
import com.mitanix.evmedex.domain.entity.Guide
import evmedex.mapper.GuideMapper
import org.koin.core.component.inject

class GuidesDashboardRepository : BaseFetchMemoryListRepository<Guide, GuideJson>(GuideMapper) {

    private val aboutApi: AboutApi by inject()

    override fun fetchEntities(): List<Guide>? {
        // Null when the success block does not run; guides that the mapper returns null for are
        // dropped from the list.
        var list: List<Guide>? = null
        aboutApi.getGuides(
            onboarding = true
        ).handleSuccess { response ->
            list = response.guides.mapNotNull { guide ->
                mapToEntity(guide)
            }
        }
        return list
    }
}
