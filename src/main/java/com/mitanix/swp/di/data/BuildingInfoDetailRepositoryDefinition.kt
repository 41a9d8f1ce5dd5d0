/*
 * Koin definition function that builds a BuildingInfoDetailRepository with no arguments, ignoring
 * both the scope and any passed parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.BuildingInfoDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildingInfoDetailRepositoryDefinition :
    Function2<Scope, ParametersHolder, BuildingInfoDetailRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): BuildingInfoDetailRepository = BuildingInfoDetailRepository()
}
