/*
 * Builds a MetricsDetailRepository for the metric id the caller passes.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MetricsDetailRepositoryDefinition :
    Function2<Scope, ParametersHolder, MetricsDetailRepository> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): MetricsDetailRepository {
        // The metric id must arrive as the first injection parameter, typed Long; any further
        // parameters are ignored, and a missing one makes this lookup fail.
        val id: Long = parametersHolder.elementAt(0, Long::class)
        return MetricsDetailRepository(metricId = id)
    }
}
