/*
 * Hands Koin a fresh ElevatorRepository on each call; its arguments are ignored, so resolving it
 * needs no parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_elevators.data.repository.ElevatorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ElevatorRepositoryDefinition : (Scope, ParametersHolder) -> ElevatorRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ElevatorRepository =
        ElevatorRepository()
}
