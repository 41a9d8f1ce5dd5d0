/*
 * Submits a completed survey. The action builds a FillSurveyRequestJson from the Input's anonymity
 * flag and answers, sends it for the survey id through SurveyApi, and reports one FillSurveyResult
 * to the optional callback. The API client resolves lazily from Koin on first use.
 */
package com.mitanix.feature_survey.domain

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_survey.data.api.SurveyApi
import com.mitanix.component_survey.data.json.entity.SurveyAnswerJson
import com.mitanix.component_survey.data.json.request.FillSurveyRequestJson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FillSurveyUseCase : BaseSingleUseCase<FillSurveyUseCase.Input, FillSurveyUseCase.FillSurveyResult>(), KoinComponent {

	private val apiLazy = inject<SurveyApi>()

	val api: SurveyApi
		get() = apiLazy.value

	/**
	 * When onResult is null, the request is still sent but its outcome is dropped. An error
	 * becomes Error, wrapping the server's userMessage in an Exception, and a failure becomes
	 * ConnectionFailed.
	 */
	override val action: (Input, ((FillSurveyResult) -> Unit)?) -> Unit = { input, onResult ->
		val requestJson = FillSurveyRequestJson(input.anonym, input.surveyAnswers)

		api.fillSurvey(input.surveyId, requestJson)
			.callApi(
				success = { onResult?.invoke(FillSurveyResult.Success()) },
				error = { onResult?.invoke(FillSurveyResult.Error(Exception(it.userMessage))) },
				failure = { onResult?.invoke(FillSurveyResult.ConnectionFailed()) })
	}

	sealed class FillSurveyResult {
		/**
		 * A Nothing? field can only hold null, so Success and ConnectionFailed carry no data.
		 */
		data class Success(val nothing: Nothing? = null) : FillSurveyResult()
		data class ConnectionFailed(val nothing: Nothing? = null) : FillSurveyResult()
		data class Error(val exception: Exception) : FillSurveyResult()
	}

	data class Input(
		val surveyId: Long,
		val anonym: Boolean,
		val surveyAnswers: List<SurveyAnswerJson>
	)
}
