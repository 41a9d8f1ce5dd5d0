/*
 * Turns a SurveyJson from the API into the Survey entity. Plain fields are copied or renamed one
 * to one, the two dates are parsed, and the image goes through ImageMapper. Each question JSON
 * goes through mapQuestion.
 */
package com.mitanix.component_survey.domain.mapper

import app.mapper.Mapper
import basemapper.ImageMapper
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.component_survey.data.json.entity.SurveyJson
import com.mitanix.component_survey.data.json.entity.SurveyQuestionJson
import com.mitanix.component_survey.domain.entity.Survey
import com.mitanix.component_survey.domain.entity.SurveyQuestion
import com.mitanix.component_survey.domain.entity.SurveyQuestionItem
import com.mitanix.component_survey.domain.entity.SurveyQuestionType

/**
 * Maps a survey with its questions; a question type the app does not know stays null.
 */
object SurveyMapper : Mapper<Survey, SurveyJson> {

    /**
     * dateFrom and dateTo stay null when the JSON leaves them out. A missing question list becomes
     * an empty list, so questions is never null.
     */
    override fun map(json: SurveyJson) = Survey(
        id = json.id,
        title = json.name,
        annotation = json.annotation,
        author = json.author,
        dateFrom = json.date_from?.let { DateTimeUtils.parseApiDateTime(it) },
        dateTo = json.date_to?.let { DateTimeUtils.parseApiDateTime(it) },
        isAnonymous = json.enable_anonym,
        filled = json.filled,
        image = json.image?.let { ImageMapper.map(it) },
        questions = json.surveys_questions.orEmpty().map { mapQuestion(it) }
    )

    /**
     * The type is the first SurveyQuestionType whose typeName equals the JSON string exactly. A
     * missing item list stays null rather than empty, and each item keeps only its id and name.
     */
    private fun mapQuestion(json: SurveyQuestionJson) = SurveyQuestion(
        id = json.id,
        images = json.images?.let { ImageMapper.map(it) },
        name = json.name,
        surveysQuestionsItems = json.surveys_questions_items?.map { SurveyQuestionItem(it.id, it.name) },
        text = json.text,
        type = SurveyQuestionType.values().firstOrNull { it.typeName == json.type }
    )
}
