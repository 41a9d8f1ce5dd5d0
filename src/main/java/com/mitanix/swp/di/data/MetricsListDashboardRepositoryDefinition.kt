/*
 * Gives Koin a definition function that produces a MetricsListDashboardRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MetricsListDashboardRepositoryDefinition:
    Function2<Scope, ParametersHolder, MetricsListDashboardRepository> {

    /**
     * Reads neither the scope nor the parameters, so callers pass none, and each call creates a
     * new repository.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): MetricsListDashboardRepository {
        return MetricsListDashboardRepository()
    }
}
