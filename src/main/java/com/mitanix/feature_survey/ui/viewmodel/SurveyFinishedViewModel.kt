/*
 * Backs the screen shown after a survey is sent: finish closes the survey through a
 * SurveyNavigator that Koin injects lazily on first use.
 */
package com.mitanix.feature_survey.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import navigation.SurveyNavigator
import org.koin.core.component.inject

class SurveyFinishedViewModel: BaseFragmentViewModel() {
    private val navigator by inject<SurveyNavigator>()

    fun finish() = navigator.closeSurvey()
}
