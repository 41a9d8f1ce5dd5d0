/*
 * Creates a new NeighboursLocationListRepository each time it is invoked; the scope and injection
 * parameters that Koin passes in are ignored.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NeighboursLocationListRepositoryDefinition :
    (Scope, ParametersHolder) -> NeighboursLocationListRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): NeighboursLocationListRepository = NeighboursLocationListRepository()
}
