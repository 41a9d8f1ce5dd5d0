/*
 * Koin definition that builds a CanteenLunchMenuListRepository for one canteen, taking the canteen
 * id from the first injection parameter.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_canteen.data.repository.CanteenLunchMenuListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [CanteenLunchMenuListRepository] using factory
 */
internal object CanteenLunchMenuListRepositoryDefinition :
    Function2<Scope, ParametersHolder, CanteenLunchMenuListRepository> {
    /**
     * Create a [CanteenLunchMenuListRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CanteenLunchMenuListRepository {
        // The caller must pass the canteen id as a Long at index 0, and Koin's lookup throws if no
        // parameter exists there.
        val id = parameters.elementAt<Long>(0, Long::class)
        return CanteenLunchMenuListRepository(
            canteenId = id,
        )
    }
}
