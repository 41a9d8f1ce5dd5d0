package com.mitanix.swp.di.data

import com.mitanix.feature_survey.data.SurveyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [SurveyRepository] using factory
 */
internal object SurveyRepositoryDefinition : Function2<Scope, ParametersHolder, SurveyRepository> {
    /**
     * Create a [SurveyRepository] from the given parameters
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SurveyRepository = SurveyRepository(
        surveyId = parameters.elementAt<Long>(0, Long::class),
    )
}
