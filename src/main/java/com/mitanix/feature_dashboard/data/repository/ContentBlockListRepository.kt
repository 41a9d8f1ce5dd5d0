/*
 * Loads one page of up to pageSize content blocks from the dashboard API. It keeps only the blocks
 * whose dashboard equals this repository's DashboardType apiType and maps them to entities. Blocks
 * that fail to map are dropped, so one repository instance serves a single dashboard type.
 */
package com.mitanix.feature_dashboard.data.repository

import app.dashboard.ContentBlock
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import fetchconfig.ContentBlockFetchConfig
import org.koin.core.component.inject

class ContentBlockListRepository(
    private val dashboardType: DashboardType
) : BaseFetchMemoryListRepository<ContentBlock, ContentBlockJson>(ContentBlockFetchConfig) {

    private val dashboardApi: DashboardApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    override fun fetchEntities(): List<ContentBlock>? {
        // This stays null unless the success handler runs, so a failed call returns null.
        var list: List<ContentBlock>? = null
        dashboardApi.getContentBlocksList(
            limit = pageSize
        ).handleSuccess(signedInUserRepository.currentUserName) { response ->
            list = response.content_blocks
                ?.filter { it.dashboard == dashboardType.apiType }
                ?.mapNotNull { mapToEntity(it) }
                .orEmpty()
        }
        return list
    }
}
