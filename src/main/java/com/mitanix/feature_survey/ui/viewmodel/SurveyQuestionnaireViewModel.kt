/*
 * Drives a paged questionnaire for one survey id taken from the arguments. The survey comes from
 * the repository, and the pager position starts at 0. nextPage moves to the next page, or on the
 * last question sends all stored answers with the anonymous flag through FillSurveyUseCase. On
 * success the answer store is cleared and the finished screen opens; a failed connection posts an
 * error code, and other errors post the exception message. Repository fetching and use case
 * loading feed the progress state.
 */
package com.mitanix.feature_survey.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_survey.data.SurveyAnswerStore
import com.mitanix.feature_survey.data.SurveyRepository
import com.mitanix.feature_survey.domain.FillSurveyUseCase
import com.mitanix.component_survey.domain.entity.Survey
import navigation.SurveyNavigator
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.aota1185.R.string as ViewIds
import app.util.ifBothNotNull

class SurveyQuestionnaireViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {
    override val screenName: String? = null
    /**
     * Missing arguments give id 0 and non-anonymous mode.
     */
    val surveyItemId = arguments?.getLong("surveyItemId") ?: 0L
    private val anonymousMode = arguments?.getBoolean("surveyAnonymMode") ?: false
    private val surveyNavigator by inject<SurveyNavigator>()
    private val surveyRepository by inject<SurveyRepository> { parametersOf(surveyItemId) }
    private val surveyAnswerRepository by inject<SurveyAnswerStore> { parametersOf(surveyItemId) }
    private val fillSurveyUseCase: FillSurveyUseCase by inject()
    val surveyLiveData: LiveData<Survey?> = surveyRepository.itemData
    val pagerPositionLiveData = MutableLiveData(0)

    init {
        observeAllProgress(surveyRepository.fetchingState, fillSurveyUseCase.loading)
    }

    private fun sendFilledSurvey() {
        val dataContainer = FillSurveyUseCase.Input(surveyItemId, anonymousMode, surveyAnswerRepository.answers.values.toList())
        fillSurveyUseCase.launch(dataContainer) { when(it){
            is FillSurveyUseCase.FillSurveyResult.ConnectionFailed -> {
                // A failed connection is reported as an error code.
                postErrorCode(ViewIds.noPermission)
            }
            is FillSurveyUseCase.FillSurveyResult.Success -> {
                // The store is cleared only after success, so a failed send keeps the answers.
                surveyAnswerRepository.clear()
                surveyNavigator.openSurveyFinished()
            }
            is FillSurveyUseCase.FillSurveyResult.Error -> {
                it.exception.message?.let { it1 -> postMessage(it1) }
            }
        } }
    }

    fun isPagerOnLastPosition(): Boolean {
        val pagerPos = pagerPositionLiveData.value
        val surveyQCount = surveyLiveData.value?.questions?.size
        // For example, position 4 with 5 questions gives true; an unknown position or an unloaded
        // survey gives false.
        return ifBothNotNull(pagerPos, surveyQCount){
                pagerPosition, count -> pagerPosition+1 == count
        } ?: false
    }

    fun nextPage() {
        if(isPagerOnLastPosition()) sendFilledSurvey()
        else pagerPositionLiveData.postValue(pagerPositionLiveData.value?.plus(1))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume asks the repository to refresh when its data is stale.
        surveyRepository.refreshIfStale()
    }
}
