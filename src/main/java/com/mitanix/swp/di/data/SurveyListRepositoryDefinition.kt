/*
 * Returns a new SurveyListRepository on each call and relies on neither the Koin scope nor any
 * injection parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_survey.data.repository.SurveyListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SurveyListRepositoryDefinition : (Scope, ParametersHolder) -> SurveyListRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): SurveyListRepository =
        SurveyListRepository()
}
