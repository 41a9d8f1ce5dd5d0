/*
 * Builds the answer inputs for one survey question and keeps them in step with the view model's
 * answer. Each emission of questionLiveData shows or hides the question image, then picks a
 * builder by question type and replaces the contents of answersContainer with the views it
 * returns. Builders read answerLiveData first to pre-fill text and checked states. Their listeners
 * change that same answer object and assign it back to answerLiveData, so observers see each
 * change. The combined types place the choice views before the free-text field.
 */
package com.mitanix.feature_survey.ui.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_survey.domain.entity.SurveyQuestionItem
import com.mitanix.component_survey.domain.entity.SurveyQuestionType
import com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel
import databinding.SurveyQuestionBinding
import app.ext.android.hide
import app.ext.android.show
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textAppearance
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.style as StyleIds
import eu.dralania.swp.aota1185.R.id as ViewIds

class SurveyQuestionFragment :
    BaseSwpFragment<SurveyQuestionBinding, SurveyQuestionViewModel>(
        SurveyQuestionViewModel::class,
        LayoutIds.survey_question_fragment
    ) {
    private var title: String? = null

    /**
     * This one LayoutParams instance, with top and bottom margins from toDp(8), is assigned to
     * every text field, check box, radio group and radio button built here.
     */
    private val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        topMargin = toDp(8)
        bottomMargin = toDp(8)
    }

    /**
     * Returns a one-element list holding the free-text field; its text starts from the current
     * answer, and each keystroke writes the text back into the answer.
     */
    @SuppressLint("InflateParams")
    private fun buildTextViews(): List<TextInputLayout> {
        // Inflating with a null parent means no container supplies params, so the shared
        // layoutParams are set by hand.
        return listOf(LayoutInflater.from(context).inflate(LayoutIds.survey_text_input, null, false).apply {
            this.layoutParams = this@SurveyQuestionFragment.layoutParams
        }).map {
            it.findViewById<TextInputEditText>(ViewIds.ANSWER).apply {
                inputType = InputType.TYPE_CLASS_TEXT
                // Pre-fills only when an answer exists and its text is non-null; otherwise the
                // field starts empty.
                viewModel.answerLiveData.value?.text?.let { answerText -> setText(answerText) }
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) = Unit
                    override fun beforeTextChanged(sequence: CharSequence?, i: Int, j: Int, k: Int) = Unit
                    override fun onTextChanged(sequence: CharSequence?, i: Int, j: Int, k: Int) {
                        with(viewModel) {
                            // The answer is changed in place and then reassigned so the LiveData
                            // notifies observers; if no answer is set, the value stays null and
                            // the keystroke is not recorded.
                            answerLiveData.value = answerLiveData.value?.apply {
                                text = sequence?.toString()
                            }
                        }
                    }
                })
            }
            // Casts the inflated root rather than the edit text, so survey_text_input must have a
            // TextInputLayout at its root.
            it as TextInputLayout
        }
    }

    /**
     * Multiple-choice check boxes followed by one free-text field.
     */
    private fun buildMultipleTextViews(questionItems: List<SurveyQuestionItem>?) =
        mutableListOf<View>().apply {
            addAll(buildMultipleChoiceViews(questionItems))
            addAll(buildTextViews())
        }

    /**
     * One CheckBox per item, using the item id as the view id so the listener can map a toggle
     * back to its item; a null item list yields an empty list.
     */
    private fun buildMultipleChoiceViews(questionItems: List<SurveyQuestionItem>?) =
        mutableListOf<View>().apply {
            questionItems?.forEach { questionItem ->
                add(
                    CheckBox(context).apply {
                        textAppearance = StyleIds.SURVEY_ITEM
                        layoutParams = this@SurveyQuestionFragment.layoutParams
                        text = questionItem.name
                        id = questionItem.id
                        // Checked only if the current answer already lists this item id; a missing
                        // answer counts as unchecked.
                        isChecked = viewModel.answerLiveData.value?.surveys_questions_items?.contains(questionItem.id) == true
                        setOnCheckedChangeListener { button, isChecked ->
                            with(viewModel) {
                                answerLiveData.value = answerLiveData.value?.apply {
                                    // The contains checks keep each id in the list at most once
                                    // and skip removing an id that is not there.
                                    if (isChecked && !surveys_questions_items.contains(button.id)) {
                                        surveys_questions_items.add(button.id)
                                    } else if (!isChecked && surveys_questions_items.contains(button.id)) {
                                        surveys_questions_items.remove(button.id)
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }

    /**
     * Single-choice buttons followed by one free-text field.
     */
    private fun buildSingleChoiceTextViews(questionItems: List<SurveyQuestionItem>?) =
        mutableListOf<View>().apply {
            addAll(buildSingleChoiceViews(questionItems))
            addAll(buildTextViews())
        }

    /**
     * Puts all buttons in one RadioGroup so selecting one unchecks the others; the returned list
     * always holds exactly one view, even when questionItems is null.
     */
    private fun buildSingleChoiceViews(questionItems: List<SurveyQuestionItem>?) =
        mutableListOf<View>().apply {
            add(
                RadioGroup(context).apply {
                    layoutParams = this@SurveyQuestionFragment.layoutParams
                    questionItems?.forEach { questionItem ->
                        addView(
                            RadioButton(context).apply {
                                textAppearance = StyleIds.SURVEY_ITEM
                                layoutParams = this@SurveyQuestionFragment.layoutParams
                                text = questionItem.name
                                id = questionItem.id
                                isChecked = viewModel.answerLiveData.value?.surveys_questions_items?.contains(questionItem.id) == true
                            }
                        )
                    }
                    // Registered after the buttons are added and pre-checked, so restoring the
                    // saved selection does not fire it. Clearing before adding leaves only the
                    // latest selected id in the answer.
                    setOnCheckedChangeListener { group, id ->
                        with(viewModel) {
                            answerLiveData.value = answerLiveData.value?.apply {
                                surveys_questions_items.clear()
                                surveys_questions_items.add(id)
                            }
                        }
                    }
                }
            )
        }

    /**
     * Divides by the system display density and truncates; at density 2.0 an input of 8 gives 4,
     * and at 3.0 it gives 2.
     */
    private fun toDp(value: Int) = (value / Resources.getSystem().displayMetrics.density).toInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the gallery only when the current question has images; otherwise the tap does
        // nothing.
        binding.imgQuestion.onClick {
            viewModel.questionLiveData.value?.images?.let {
                GalleryDialogFragment.show(childFragmentManager, it, null)
            }
        }

        // Runs on every question emission, so the image state and all answer views are rebuilt
        // each time, with initial states taken from the answer at that moment. The image is shown
        // only when a thumbnail pattern exists and is hidden otherwise.
        viewModel.questionLiveData.observe(
            viewLifecycleOwner,
            { question ->
                question.images?.thumbnailPattern?.let {
                    binding.imgQuestion.load(
                        it,
                        16f / 9f
                    )
                    binding.imgQuestion.show()
                } ?: binding.imgQuestion.hide()

                when (question.type) {
                    SurveyQuestionType.TEXT -> buildTextViews()
                    SurveyQuestionType.MULTIPLE -> buildMultipleChoiceViews(question.surveysQuestionsItems)
                    SurveyQuestionType.MULTIPLE_TEXT -> buildMultipleTextViews(question.surveysQuestionsItems)
                    SurveyQuestionType.SINGLE_CHOICE -> buildSingleChoiceViews(question.surveysQuestionsItems)
                    SurveyQuestionType.SINGLE_CHOICE_TEXT -> buildSingleChoiceTextViews(question.surveysQuestionsItems)
                    // A question with no type yields null, so the container keeps whatever views
                    // it already has.
                    null -> null
                }?.let { views ->
                    binding.answersContainer.apply {
                        // Old views are removed first so a re-emitted question does not stack a
                        // second set of inputs.
                        removeAllViews()
                        views.forEach {
                            addView(it)
                        }
                    }
                }
            }
        )
    }

    override val screenName: String? get() = title
}
