/*
 * Gives Koin a new ReservationProductListRepository every time it is invoked; it satisfies the
 * function-type signature, but its scope and parameters go unread.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReservationProductListRepositoryDefinition :
    (Scope, ParametersHolder) -> ReservationProductListRepository {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ReservationProductListRepository = ReservationProductListRepository()
}
