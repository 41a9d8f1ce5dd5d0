/*
 * Loads the about data from AboutApi and maps its about field to an About entity; fetchEntity
 * returns null unless the callApi callback runs and assigns a value before callApi returns.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.AboutJson
import com.mitanix.evmedex.domain.entity.About
import evmedex.mapper.AboutMapper
import org.koin.core.component.inject

class AboutRepository :
    BaseFetchMemoryRepository<About, AboutJson>(AboutMapper) {

    private val api by inject<AboutApi>()

    override fun fetchEntity(): About? {
        var about: About? = null
        api.getAbout().callApi { response ->
            about = mapToEntity(response.about)
        }
        return about
    }
}
