/*
 * Produces a fresh PollListDashboardRepository whenever it is invoked, matching Koin's definition
 * signature while ignoring both the scope and the parameter holder.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PollListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> PollListDashboardRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PollListDashboardRepository = PollListDashboardRepository()
}
