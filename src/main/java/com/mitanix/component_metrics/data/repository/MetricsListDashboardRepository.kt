/*
 * Loads the dashboard's metrics list from MetricsApi, passing the signed-in user's name to
 * handleSuccess. Each JSON item is mapped to a MetricsListItem through mapToEntity, using the
 * mapper given to the base class as RequestBuilder.
 */
package com.mitanix.component_metrics.data.repository

import metrics.mapper.MetricsListItemMapper as RequestBuilder
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MetricsListDashboardRepository : BaseFetchMemoryListRepository<MetricsListItem, MetricsListItemJson>(RequestBuilder), KoinComponent {
    private val metricsApi: MetricsApi by inject()
    private val signedInUser: SignedInUserRepository by inject()

    override fun fetchEntities(): List<MetricsListItem>? {
        var entity: List<MetricsListItem>? = null
        metricsApi.getMetricsList().handleSuccess(signedInUser.currentUserName) {
            // mapNotNull drops every item for which mapToEntity returns null.
            entity = it.metrics.mapNotNull { metricsListJson -> mapToEntity(metricsListJson) }
        }
        // Null and empty lists both come back as null. A response with zero metrics, or one whose
        // items all map to null, therefore looks the same as no result.
        return entity.takeIf { entity?.isNotEmpty() == true }
    }
}
