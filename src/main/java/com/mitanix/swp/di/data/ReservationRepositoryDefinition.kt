/*
 * Constructs a fresh ReservationRepository on each invocation; as a plain function object, it can
 * be passed wherever Koin expects a definition.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.ReservationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReservationRepositoryDefinition : (Scope, ParametersHolder) -> ReservationRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationRepository =
        ReservationRepository()
}
