/*
 * Koin definition that builds a PlacesRepository without arguments; the scope and parameters are
 * ignored.
 */
package com.mitanix.swp.di.data

import com.mitanix.evmedex.data.repository.PlacesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlacesRepositoryDefinition : Function2<Scope, ParametersHolder, PlacesRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlacesRepository = PlacesRepository()
}
