/*
 * Creates a CanteenListDashboardRepository from a single Boolean injection parameter; the Koin
 * scope is not used.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CanteenListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> CanteenListDashboardRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): CanteenListDashboardRepository = CanteenListDashboardRepository(
        params.component1<Boolean>()
    )
}
