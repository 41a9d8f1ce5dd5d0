/*
 * Gives Koin a definition function that produces a ParkingDashboardRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_parking.data.repository.ParkingDashboardRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParkingDashboardRepositoryDefinition:
    Function2<Scope, ParametersHolder, ParkingDashboardRepository> {

    /**
     * Takes no injected dependencies or parameters and constructs a separate instance on each
     * call.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ParkingDashboardRepository {
        return ParkingDashboardRepository()
    }
}
