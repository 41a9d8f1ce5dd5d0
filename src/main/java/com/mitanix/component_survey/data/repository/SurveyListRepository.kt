/*
 * Loads surveys from the survey API in pages of five and turns each JSON survey into a domain
 * entity through the base list repository's mapper. Both the first fetch and each next-page fetch
 * pass the server's last-page flag to setFetching and return the mapped list, or null when the
 * success block does not run.
 */
package com.mitanix.component_survey.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_survey.data.api.SurveyApi
import com.mitanix.component_survey.data.json.entity.SurveyJson
import org.koin.core.component.inject
import com.mitanix.component_survey.domain.entity.Survey
import com.mitanix.component_survey.domain.mapper.SurveyMapper as ContentBlock

class SurveyListRepository : BaseLazyFetchMemoryListRepository<Survey, SurveyJson>(ContentBlock) {
    private val surveyApi by inject<SurveyApi>()
    private val signedInUser by inject<SignedInUserRepository>()

    /**
     * Used as the limit in both requests, so each call asks for at most 5 surveys.
     */
    override val pageSize = 5


    override fun fetchEntities(): List<Survey>? {
        var entities: List<Survey>? = null

        surveyApi.getSurveyList(limit = pageSize)
            .handleSuccess(signedInUser.currentUserName) {
                setFetching(it.paging.is_last)
                // mapNotNull drops any survey the mapper turns into null, so a page can hold fewer
                // than pageSize entities.
                entities = it.surveys.mapNotNull(::mapToEntity)
            }

        return entities
    }

    override fun fetchNextPage(): List<Survey>? {
        var entities: List<Survey>? = null

        // The offset is the count already held; for example, after 5 items the next request asks
        // for offset 5, limit 5.
        surveyApi.getSurveyList(offset = itemCount, limit = pageSize).handleSuccess {
            setFetching(it.paging.is_last)
            entities = it.surveys.mapNotNull(::mapToEntity)
        }

        return entities
    }
}
