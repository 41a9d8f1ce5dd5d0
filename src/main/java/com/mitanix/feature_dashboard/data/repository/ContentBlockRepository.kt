/*
 * Finds one content block of a dashboard by its id. The item is taken from the list that the list
 * repository for the same dashboard type already holds in memory. fetchEntity loads the block's
 * detail from the API and maps it with the inherited mapToEntity.
 */
package com.mitanix.feature_dashboard.data.repository

import app.dashboard.ContentBlock
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import fetchconfig.ContentBlockFetchConfig
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class ContentBlockRepository(
    private val dashboardType: DashboardType,
    private val contentBlockId: Long,
)
    : BaseFetchMemoryRepository<ContentBlock, ContentBlockJson>
    (ContentBlockFetchConfig) {

    private val api: DashboardApi by inject()

    private val listRepository: ContentBlockListRepository by inject { parametersOf(dashboardType) }

    /**
     * This runs once, when the repository is built. It is null if the list repository has no list
     * yet or its list holds no block with this id.
     */
    override val item: ContentBlock? = listRepository.listData.value
        ?.let { cachedContentBlockList ->
            cachedContentBlockList.firstOrNull { it.id == contentBlockId }
        }

    override fun fetchEntity(): ContentBlock? {
        var contentBlock: ContentBlock? = null

        // contentBlock stays null, and is returned as null, if the callback never runs or the
        // response has no content_block.
        api.getContentBlockDetail(contentBlockId).handleSuccess { response ->
            contentBlock = response.content_block?.let { contentBlockJson ->
                this.mapToEntity(contentBlockJson)
            }
        }
        return contentBlock
    }
}
