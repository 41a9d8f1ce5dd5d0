/*
 * Gives Koin a definition function that produces a TermsAndConditionsRepository.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TermsAndConditionsRepositoryDefinition :
    Function2<Scope, ParametersHolder, TermsAndConditionsRepository> {

    /**
     * Neither the scope nor the parameters are read, so callers pass none, and each call builds a
     * new instance.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): TermsAndConditionsRepository {
        return TermsAndConditionsRepository()
    }
}
