/*
 * Holds one answer for serialization: the question id, the chosen item ids and optional free text.
 */
package com.mitanix.component_survey.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SurveyAnswerJson(
    val surveys_question_id: Int,
    var surveys_questions_items: MutableList<Int>,
    var text: String? = null,
)
