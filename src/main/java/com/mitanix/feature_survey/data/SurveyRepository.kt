/*
 * Loads one survey by id. fetchEntity calls the survey detail endpoint and maps the response
 * through SurveyMapper, while item serves the matching survey that the list repository already
 * holds. Both dependencies resolve lazily from Koin, but initialSurvey reads the list repository
 * during construction, so SurveyListRepository must be resolvable when this is created.
 */
package com.mitanix.feature_survey.data

import com.mitanix.component_survey.domain.mapper.SurveyMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.component_survey.data.api.SurveyApi
import com.mitanix.component_survey.data.json.entity.SurveyJson
import com.mitanix.component_survey.data.repository.SurveyListRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.mitanix.component_survey.domain.entity.Survey

class SurveyRepository(private val surveyId: Long) : BaseFetchMemoryRepository<Survey, SurveyJson>(SurveyMapper), KoinComponent {

	private val apiLazy = inject<SurveyApi>()
	private val listRepositoryLazy = inject<SurveyListRepository>()

	private val api: SurveyApi
		get() = apiLazy.value
	private val listRepository: SurveyListRepository
		get() = listRepositoryLazy.value

	// Survey as already loaded by the survey list, served as the cached data
	private val initialSurvey: Survey? = listRepository.listData.value?.firstOrNull { it.id == surveyId }

	override fun fetchEntity(): Survey? {
		// This stays null unless the success callback assigns it before the return, so a request
		// that does not succeed yields null.
		var entity: Survey? = null

		api.getSurveyDetail(surveyId).handleSuccess(
			success = { entity = mapToEntity(it.survey) })
		return entity
	}

	/**
	 * This is fixed at construction, so later fetches do not change it.
	 */
	override val item: Survey? get() = initialSurvey

}
