/*
 * Returns a newly constructed GuidesDashboardRepository whenever Koin invokes it; both the scope
 * and the parameter holder go unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.GuidesDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuidesDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> GuidesDashboardRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): GuidesDashboardRepository =
        GuidesDashboardRepository()
}
