/*
 * Creates a fresh AccessRepository on each call, ignoring the Koin scope and parameters, so it
 * depends on nothing else being registered.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.AccessRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccessRepositoryDefinition : (Scope, ParametersHolder) -> AccessRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): AccessRepository =
        AccessRepository()
}
