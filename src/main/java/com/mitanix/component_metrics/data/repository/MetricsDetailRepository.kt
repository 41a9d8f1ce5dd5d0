package com.mitanix.component_metrics.data.repository

import cache.ContentBlock
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.enqueueCall
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MetricsDetailRepository(
    private val metricId: Long
) : BaseFetchMemoryRepository<MetricsDetailItem, MetricsDetailItemJson>(ContentBlock), KoinComponent {
    private val api: MetricsApi by inject()

    override fun fetchEntity(): MetricsDetailItem? {
        var entity: MetricsDetailItem? = null
        // The result is only set inside the callback, so it is non-null on return only if
        // enqueueCall runs the callback before returning.
        api.getMetricsDetail(metricId).enqueueCall {
            entity = mapToEntity(it.metric)
        }
        return entity
    }
}
