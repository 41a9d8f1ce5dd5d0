/*
 * Loads one metric's detail by its id from MetricsApi. The returned JSON item is mapped to a
 * domain MetricsDetailItem through mapToEntity, using the mapper passed to the base class as
 * ContentBlock.
 */
package com.mitanix.component_metrics.data.repository

import metrics.mapper.MetricsDetailItemMapper as ContentBlock
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MetricsDetailRepository(
    private val metricId: Long
) : BaseFetchMemoryRepository<MetricsDetailItem, MetricsDetailItemJson>(ContentBlock), KoinComponent {
    /**
     * Resolved lazily from Koin on first use, so a MetricsApi binding must exist before
     * fetchEntity runs.
     */
    private val api: MetricsApi by inject()

    override fun fetchEntity(): MetricsDetailItem? {
        var entity: MetricsDetailItem? = null
        // The result is only set inside the callback, so it stays null when the call fails.
        api.getMetricsDetail(metricId).handleSuccess {
            entity = mapToEntity(it.metric)
        }
        return entity
    }
}
