package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationProductRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [ReservationProductRepository] using factory
 */
internal object ReservationProductRepositoryDefinition :
    Function2<Scope, ParametersHolder, ReservationProductRepository> {
    /**
     * Create a [ReservationProductRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ReservationProductRepository = ReservationProductRepository(
        productId = parameters.elementAt<Long>(0, Long::class),
        fromMyReservations = parameters.elementAt<Boolean>(1, Boolean::class)
    )
}
