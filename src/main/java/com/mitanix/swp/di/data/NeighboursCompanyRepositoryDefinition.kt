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
        // Both serials are Longs read by position: dnodeSerial at 0, marketLocationSerial at 1.
        // Swapping them at the call site silently passes the wrong values.
        return NeighboursCompanyRepository(
            dnodeSerial = parameters.elementAt<Long>(0, Long::class),
            marketLocationSerial = parameters.elementAt<Long>(1, Long::class),
        )
    }
}
