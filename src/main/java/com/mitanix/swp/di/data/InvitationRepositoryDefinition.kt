/*
 * Constructs an InvitationRepository on each invocation and takes nothing from the Koin scope or
 * the supplied parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.InvitationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InvitationRepositoryDefinition :
    (Scope, ParametersHolder) -> InvitationRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): InvitationRepository =
        InvitationRepository()
}
