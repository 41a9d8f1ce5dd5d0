package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationFramesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [ReservationFramesRepository] using factory
 */
internal object ReservationFramesRepositoryDefinition :
    Function2<Scope, ParametersHolder, ReservationFramesRepository> {
    /**
     * Create a [ReservationFramesRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ReservationFramesRepository = ReservationFramesRepository(
        productId = parameters.elementAt<Long>(0, Long::class)
    )
}
