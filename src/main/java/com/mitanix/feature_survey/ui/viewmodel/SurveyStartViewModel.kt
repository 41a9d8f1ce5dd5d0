/*
 * Backs the survey start screen: it reads the survey item id from the fragment arguments and
 * injects a repository and an answer store keyed by that id. It then exposes the repository's item
 * data as LiveData and tracks its fetching progress. Each resume clears the stored answers and
 * refreshes the survey if stale. submit passes the id and the completed flag to the navigator.
 */
package com.mitanix.feature_survey.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import navigation.SurveyNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_survey.data.SurveyAnswerStore
import com.mitanix.feature_survey.data.SurveyRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import com.mitanix.component_survey.domain.entity.Survey

class SurveyStartViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private var title: String? = null
    private val state: LiveData<Survey?>
    private var completed: Boolean = false
    private val navigator: SurveyNavigator by inject()
    private val surveyRepository: SurveyRepository by inject { parametersOf(surveyItemId) }
    private val surveyAnswerRepository: SurveyAnswerStore by inject { parametersOf(surveyItemId) }
    /**
     * This must stay above the init block. The injected delegates are lazy and read this id only
     * when init first uses them, so it is already set by then. With no arguments or no such key,
     * the id is 0.
     */
    private var surveyItemId: Long = arguments?.getLong("surveyItemId") ?: 0L

    init {

        state = surveyRepository.itemData
        val fetchingState = surveyRepository.fetchingState

        observeAllProgress(fetchingState)
    }

    override val screenName: String? get() = title

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        surveyAnswerRepository.clear()
        surveyRepository.refreshIfStale()
    }

    fun getState(): LiveData<Survey?> {
        return state
    }

    fun isCompleted(): Boolean {
        return completed
    }

    fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    fun submit() {
        navigator.startSurvey(surveyItemId, completed)
    }
}
