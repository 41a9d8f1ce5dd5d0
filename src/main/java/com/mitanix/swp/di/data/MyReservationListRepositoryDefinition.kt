package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [MyReservationListRepository] as a single instance
 */
internal object MyReservationListRepositoryDefinition :
    Function2<Scope, ParametersHolder, MyReservationListRepository> {
    /**
     * Create a [MyReservationListRepository]
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): MyReservationListRepository = MyReservationListRepository()
}
