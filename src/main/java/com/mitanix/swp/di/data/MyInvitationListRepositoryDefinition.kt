/*
 * Koin definition object that yields a new MyInvitationListRepository on each call; no scope
 * lookups or injection parameters are involved.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MyInvitationListRepositoryDefinition :
    (Scope, ParametersHolder) -> MyInvitationListRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): MyInvitationListRepository =
        MyInvitationListRepository()
}
