/*
 * Module-internal object in Koin's definition shape that constructs a new
 * PublicTransportDashboardRepository on each invocation, with no scope lookups and no injection
 * parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_public_transport.data.repository.PublicTransportDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PublicTransportDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> PublicTransportDashboardRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PublicTransportDashboardRepository = PublicTransportDashboardRepository()
}
