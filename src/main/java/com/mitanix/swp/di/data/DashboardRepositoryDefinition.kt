/*
 * Koin definition that builds a DashboardRepository for the DashboardType passed as the first
 * injection parameter.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardRepositoryDefinition : Function2<Scope, ParametersHolder, DashboardRepository> {
    /**
     * Callers must supply at least one parameter, since an empty holder makes the index-0 lookup
     * throw.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DashboardRepository = DashboardRepository(
        dashboardType = parameters.elementAt<DashboardType>(0, DashboardType::class),
    )
}
