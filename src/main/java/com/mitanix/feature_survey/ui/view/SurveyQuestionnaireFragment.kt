/*
 * Hosts a pager of survey questions with a next/finish button and an animated progress bar. The
 * survey's question list feeds a lazily created adapter. The page position flows through
 * pagerPositionLiveData: swipes post the selected page into it, the button asks the view model to
 * advance, and the observer moves the pager, relabels the button and animates progress.
 */
package com.mitanix.feature_survey.ui.view

import adapters.SurveyQuestionPagerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel
import databinding.SurveyQuestionnaireBinding
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.string as StringIds

class SurveyQuestionnaireFragment :
    BaseSwpDetailFragment<SurveyQuestionnaireBinding, SurveyQuestionnaireViewModel>(
        SurveyQuestionnaireViewModel::class,
        LayoutIds.survey_questionnaire_fragment
    ) {
    private var title: String? = null

    /**
     * Created on first use, in an observer or in setupViewPager, both of which run after the view
     * exists, so the adapter uses this fragment's childFragmentManager.
     */
    private val pagerAdapter by lazy {
        SurveyQuestionPagerAdapter(
            childFragmentManager,
            viewModel.surveyItemId
        )
    }

    private fun observeLiveData() {
        viewModel.surveyLiveData.observe(
            viewLifecycleOwner,
            { survey ->
                pagerAdapter.questions = survey?.questions
            }
        )
        viewModel.pagerPositionLiveData.observe(
            viewLifecycleOwner,
            { questionPagerPosition ->
                binding.btnNextQuestion.text = getString(if (viewModel.isPagerOnLastPosition()) StringIds.FINISH else StringIds.NEXT)
                binding.viewPager.setCurrentItem(questionPagerPosition)
                // Progress in percent, relative to the last page
                val steps = (questionPagerPosition.toFloat() / (pagerAdapter.questions?.size?.minus(1) ?: 1) * 100).toInt()
                ObjectAnimator.ofInt(binding.progressBar, "progress", steps).apply {
                    duration = 350
                }.start()
            }
        )
    }

    private fun setupViewPager() {
        with(binding.viewPager) {
            // Keeps two pages on each side of the current page alive.
            offscreenPageLimit = 2
            adapter = pagerAdapter
            onPageChangeListener {
                // The position goes back through the view model's LiveData, whose observer then
                // updates the button label and the progress bar.
                onPageSelected { position ->
                    viewModel.pagerPositionLiveData.postValue(position)
                }
            }
        }

        binding.btnNextQuestion.onClick {
            viewModel.nextPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
        setupViewPager()
    }

    override val screenName: String? get() = title
}
