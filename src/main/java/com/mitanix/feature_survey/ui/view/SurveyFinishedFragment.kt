/*
 * Shows the survey_finished_fragment layout bound to SurveyFinishedViewModel through the base
 * fragment, and reports the title field as the screen name.
 */
package com.mitanix.feature_survey.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_survey.ui.viewmodel.SurveyFinishedViewModel
import databinding.SurveyFinishedBinding
import eu.dralania.swp.aota1185.R.layout as LayoutIds

class SurveyFinishedFragment :
    BaseSwpFragment<SurveyFinishedBinding, SurveyFinishedViewModel>(
        SurveyFinishedViewModel::class,
        LayoutIds.survey_finished_fragment
    ) {
    private var title: String? = null

    override val screenName: String? get() = title
}
