package com.mitanix.swp.di.data

import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [NeighboursCompanyRepository] using factory
 */
internal object NeighboursCompanyRepositoryDefinition :
    Function2<Scope, ParametersHolder, NeighboursCompanyRepository> {
    /**
     * Create a [NeighboursCompanyRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NeighboursCompanyRepository {
        // Both ids are Longs read by position: companyId at 0, userId at 1.
        // Swapping them at the call site silently passes the wrong values.
        return NeighboursCompanyRepository(
            companyId = parameters.elementAt<Long>(0, Long::class),
            userId = parameters.elementAt<Long>(1, Long::class),
        )
    }
}
