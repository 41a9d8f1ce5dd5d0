package com.mitanix.feature_survey.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_survey.ui.viewmodel.SurveyFinishedViewModel
import databinding.SurveyFinishedBinding
import resources.LayoutIds

class SurveyFinishedFragment :
    BaseSwpFragment<SurveyFinishedBinding, SurveyFinishedViewModel>(
        SurveyFinishedViewModel::class,
        LayoutIds.SURVEY_FINISHED
    ) {
    private var title: String? = null

    /**
     * The screen name is whatever title holds, so it is null until title is set.
     */
    override fun getScreenName(): String? {
        return title
    }
}
