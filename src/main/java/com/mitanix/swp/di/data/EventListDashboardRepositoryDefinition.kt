/*
 * Matches Koin's two-argument definition shape and produces a new EventListDashboardRepository on
 * each call, without touching the scope or the parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_event.data.repository.EventListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EventListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> EventListDashboardRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): EventListDashboardRepository = EventListDashboardRepository()
}
