/*
 * Gives Koin a definition function that produces a TutorialConfigRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TutorialConfigRepositoryDefinition :
    Function2<Scope, ParametersHolder, TutorialConfigRepository> {

    /**
     * Takes no injected dependencies or parameters, so callers pass none, and returns a separate
     * instance on each call.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): TutorialConfigRepository {
        return TutorialConfigRepository()
    }
}
