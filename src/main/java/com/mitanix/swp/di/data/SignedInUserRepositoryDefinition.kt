/*
 * Gives Koin a definition function that produces a SignedInUserRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.SignedInUserRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SignedInUserRepositoryDefinition :
    Function2<Scope, ParametersHolder, SignedInUserRepository> {

    /**
     * Takes no injected dependencies or parameters and creates a fresh instance per call.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): SignedInUserRepository = SignedInUserRepository()
}
