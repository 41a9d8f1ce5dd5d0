/*
 * Loads guides in pages of three: fetchEntities requests the first page with a limit, and
 * fetchNextPage continues from the current item count. Each response's paging is_last flag is
 * passed to setFetching before its guides are mapped with GuideMapper, dropping any that map to
 * null.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.GuideJson
import com.mitanix.evmedex.domain.entity.Guide
import evmedex.mapper.GuideMapper
import org.koin.core.component.inject

class GuidesRepository : BaseLazyFetchMemoryListRepository<Guide, GuideJson>(GuideMapper) {

    private val aboutApi: AboutApi by inject()

    /**
     * Sent as the request size for the first page and for every later page.
     */
    override val pageSize: Int = 3

    override fun fetchEntities(): List<Guide>? {
        // Returns null if the success block does not run, and setFetching is then not called.
        var list: List<Guide>? = null
        aboutApi.getGuides(limit = pageSize).handleSuccess { response ->
            setFetching(response.paging.is_last)
            list = response.guides.mapNotNull { guide ->
                mapToEntity(guide)
            }
        }
        return list
    }

    override fun fetchNextPage(): List<Guide>? {
        var list: List<Guide>? = null
        // Passes itemCount and pageSize by position; with three guides already loaded, the call is
        // getGuides(3, 3).
        aboutApi.getGuides(itemCount, pageSize).handleSuccess { response ->
            setFetching(response.paging.is_last)
            list = response.guides.mapNotNull { guide ->
                mapToEntity(guide)
            }
        }
        return list
    }
}
