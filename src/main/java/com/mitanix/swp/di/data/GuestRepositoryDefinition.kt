/*
 * Produces a new GuestRepository on each invocation and needs neither scope dependencies nor
 * injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuestRepositoryDefinition : (Scope, ParametersHolder) -> GuestRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): GuestRepository =
        GuestRepository()
}
