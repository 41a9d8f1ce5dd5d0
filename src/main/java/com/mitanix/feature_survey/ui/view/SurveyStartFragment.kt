/*
 * Shows the start screen of a survey. Once the view exists, it observes the view model's survey
 * state and binds the subtitle, a one-image gallery and the anonymous switch from each non-null
 * survey. The title, the gallery's image view and the subtitle are handed to the base class for
 * the shared element transition. Tapping a gallery image opens it in a dialog hosted by the child
 * fragment manager.
 */
package com.mitanix.feature_survey.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel
import databinding.SurveyStartBinding
import extensions.setSwitchChecked
import com.mitanix.component_survey.domain.entity.Survey
import eu.dralania.swp.aota1185.R.id as SurveyIds
import eu.dralania.swp.aota1185.R.layout as SurveyLayouts

/**
 * Fragment class with implemented shared elements transition
 */
internal class SurveyStartFragment : BaseSwpDetailFragment<SurveyStartBinding, SurveyStartViewModel>(
    SurveyStartViewModel::class,
    SurveyLayouts.survey_start_fragment
) {

    /**
     * The list is built on each read from the view that exists then, so it must not be read before
     * the view is created.
     */
    private val sharedElementViewList: List<View>
        get() = listOf(
            view?.findViewById<View>(SurveyIds.title) as TextView,
            (view?.findViewById<View>(SurveyIds.gallery) as ImageGalleryView)
                .findViewById<View>(SurveyIds.galleryImage),
            binding.txtSubtitle
        )

    /**
     * Gives the base class the title, the gallery image and the subtitle as the views that take
     * part in the transition.
     */
    override val detailViews: List<View>
        get() = sharedElementViewList
    override val screenName: String? = null
    @SuppressLint("SetTextI18n")
    private fun observeSurveyState() {
        // Null states are skipped, and observing with viewLifecycleOwner stops updates once the
        // fragment's view is destroyed.
        viewModel.getState().observe(viewLifecycleOwner) { it?.let { bindSurveyState(it) } }
    }

    private fun bindSurveyState(survey: Survey) {
        // When the fragment has no context, the subtitle is set to null.
        binding.txtSubtitle.text = context?.let { survey.getSubtitle(it) }
        val galleryView = view?.findViewById<View>(SurveyIds.gallery) as ImageGalleryView
        // A survey without an image gives the gallery null rather than an empty list.
        galleryView.images = survey.image?.let { listOf(it) }
        // A null isAnonymous counts as not anonymous.
        binding.switchRespondAnonymously.setSwitchChecked(survey.isAnonymous == true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts only after super.onViewCreated, so the binding and the view already
        // exist when the first state arrives.
        observeSurveyState()
        (this.view?.findViewById<View>(SurveyIds.gallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, null)
        }
    }
}
