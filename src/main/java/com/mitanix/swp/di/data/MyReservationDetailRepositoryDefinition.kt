/*
 * Module-internal definition that builds a MyReservationDetailRepository from the first injection
 * parameter.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.MyReservationDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyReservationDetailRepositoryDefinition :
    (Scope, ParametersHolder) -> MyReservationDetailRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): MyReservationDetailRepository =
        MyReservationDetailRepository(params.component1())
}
