/*
 * Gives Koin a definition function that produces an AppStateRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.AppStateRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppStateRepositoryDefinition : Function2<Scope, ParametersHolder, AppStateRepository> {

    /**
     * Takes no injected dependencies or parameters and creates a fresh instance per call.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): AppStateRepository = AppStateRepository()
}
