/*
 * Koin definition that builds a DashboardWidgetRepository for the DashboardType given as injection
 * parameter 0.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardWidgetRepositoryDefinition :
    Function2<Scope, ParametersHolder, DashboardWidgetRepository> {
    /**
     * This is the same parameter contract as the dashboard and content block list definitions: one
     * DashboardType at index 0.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DashboardWidgetRepository = DashboardWidgetRepository(
        dashboardType = parameters.elementAt<DashboardType>(0, DashboardType::class),
    )
}
