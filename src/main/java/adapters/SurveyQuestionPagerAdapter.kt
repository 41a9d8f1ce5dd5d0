package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mitanix.component_survey.domain.entity.SurveyQuestion
import com.mitanix.feature_survey.ui.view.SurveyQuestionFragment
import extensions.withArgs

/**
 * A page a question of the survey, each a [SurveyQuestionFragment] that reads its question and the survey's id from
 * its arguments.
 */
class SurveyQuestionPagerAdapter(fragmentManager: FragmentManager, private val surveyItemId: Long) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var questions: List<SurveyQuestion>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = questions?.size ?: 0

    override fun getItem(position: Int): Fragment =
        SurveyQuestionFragment().withArgs("surveyQuestionItem" to questions!![position], "surveyItemId" to surveyItemId)
}
