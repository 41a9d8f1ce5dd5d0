/*
 * Builds a SurveyAnswerStore from a Long passed as the first injection parameter.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_survey.data.SurveyAnswerStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SurveyAnswerStoreDefinition : (Scope, ParametersHolder) -> SurveyAnswerStore {
    override fun invoke(scope: Scope, params: ParametersHolder): SurveyAnswerStore =
        SurveyAnswerStore(params.component1<Long>())
}
