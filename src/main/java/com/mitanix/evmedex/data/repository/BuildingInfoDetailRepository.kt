/*
 * Reports as its item the about data AboutRepository holds at the first read, captured once by
 * lazy, so later changes there, or an initial null, are kept for good.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.AboutJson
import com.mitanix.evmedex.domain.entity.About
import evmedex.mapper.AboutMapper
import org.koin.core.component.inject

class BuildingInfoDetailRepository :
    BaseFetchMemoryRepository<About, AboutJson>(AboutMapper) {

    private val api by inject<AboutApi>()

    private val aboutRepository by inject<AboutRepository>()

    // Taken once from the already loaded about data
    private val defaultEntity by lazy { aboutRepository.itemData.value }

    /**
     * This getter always returns that captured value and never what fetchEntity loads from
     * AboutApi.
     */
    override val item: About? get() = defaultEntity

    override fun fetchEntity(): About? {
        var about: About? = null
        api.getAbout().callApi { response ->
            about = mapToEntity(response.about)
        }
        return about
    }
}
