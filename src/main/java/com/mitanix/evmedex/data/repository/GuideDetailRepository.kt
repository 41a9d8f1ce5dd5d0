/*
 * Provides one guide by id, exposing as item a match from GuidesRepository's current list and
 * fetching the guide's detail through AboutApi, mapped with GuideMapper.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.GuideJson
import com.mitanix.evmedex.domain.entity.Guide
import evmedex.mapper.GuideMapper
import org.koin.core.component.inject

class GuideDetailRepository(private val guideId: Long) : BaseFetchMemoryRepository<Guide, GuideJson>(GuideMapper) {

    private val aboutApi: AboutApi by inject()
    private val guidesRepository: GuidesRepository by inject()

    // Taken from the already loaded guides list, if the guide is there
    override val item: Guide? by lazy {
        // Evaluated only once, on first access, so if the list was not loaded or lacked this id
        // then, item stays null even after the list fills.
        guidesRepository.listData.value?.firstOrNull { it.id == guideId }
    }

    override fun fetchEntity(): Guide? {
        // Remains null if the success block does not run.
        var entity: Guide? = null
        aboutApi.getGuideDetail(guideId)
            .handleSuccess { response ->
                entity = mapToEntity(response.guide)
            }
        return entity
    }
}
