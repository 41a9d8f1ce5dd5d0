package com.mitanix.swp.di.data

import com.mitanix.feature_canteen.data.CanteenRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [CanteenRepository] using factory
 */
internal object CanteenRepositoryDefinition : Function2<Scope, ParametersHolder, CanteenRepository> {
    /**
     * Create a [CanteenRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CanteenRepository = CanteenRepository(
        canteenId = parameters.elementAt<Long>(0, Long::class),
    )
}
