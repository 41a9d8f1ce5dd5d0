package com.mitanix.swp.di.data

import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [NeighboursCompaniesListRepository] using factory
 */
internal object NeighboursCompaniesListRepositoryDefinition :
    Function2<Scope, ParametersHolder, NeighboursCompaniesListRepository> {
    /**
     * Create a [NeighboursCompaniesListRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NeighboursCompaniesListRepository = NeighboursCompaniesListRepository(
        limit = parameters.elementAt<Int>(0, Integer::class),
        filterEnabled = parameters.elementAt<Boolean>(1, java.lang.Boolean::class),
    )
}
