/*
 * Holds one survey question from the fragment arguments, together with its answer. The answer
 * starts from the answer store for the survey id, or as a new answer with no entries. Every value
 * of the answer is put back into the store under the question id, so the store keeps the latest
 * answer for each question.
 */
package com.mitanix.feature_survey.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_survey.data.json.entity.SurveyAnswerJson
import com.mitanix.component_survey.domain.entity.SurveyQuestion
import com.mitanix.feature_survey.data.SurveyAnswerStore
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SurveyQuestionViewModel(override val arguments: Bundle?): BaseSwpFragmentViewModel() {

    override val screenName: String? = null

    /**
     * This stays empty when the arguments hold no SurveyQuestion under that key, and then no
     * answer is created or saved.
     */
    val questionLiveData = MutableLiveData<SurveyQuestion>().apply {
        (arguments?.getSerializable("surveyQuestionItem") as? SurveyQuestion)?.let {
            value = it
        }
    }

    private val surveyAnswerRepository by inject<SurveyAnswerStore> {
        // Missing arguments fall back to survey id 0.
        parametersOf(arguments?.getLong("surveyItemId") ?: 0L)
    }

    val answerLiveData = MutableLiveData<SurveyAnswerJson>().apply {
        // Property initializers run in declaration order, so questionLiveData and the store must
        // be declared above this block.
        questionLiveData.value?.let { question ->
            val surveyQuestionId = question.id
            surveyAnswerRepository.answers[surveyQuestionId]?.let {
                value = it
            } ?: run {
                SurveyAnswerJson(surveyQuestionId, arrayListOf()).let {
                    value = it
                }
            }
            // every change of the answer is written back to the store
            observeForever {  saveAnswer(surveyQuestionId, it) }
        }
    }

    /**
     * The observer calls this right after it is registered, with the initial value, so even a new
     * empty answer enters the store at once; put replaces any answer already held for that id.
     */
    private fun saveAnswer(questionId: Int, answer: SurveyAnswerJson) =
        surveyAnswerRepository.answers.put(questionId, answer)
}
