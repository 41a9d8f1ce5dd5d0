/*
 * Koin definition that builds a GuidesRepository without arguments; the scope and parameters are
 * ignored.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.GuidesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidesRepositoryDefinition : Function2<Scope, ParametersHolder, GuidesRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuidesRepository = GuidesRepository()
}
