/*
 * Holds the answers sent when filling surveys, plus an anonymity flag that defaults to false if
 * absent.
 */
package com.mitanix.component_survey.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_survey.data.json.entity.SurveyAnswerJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class FillSurveyRequestJson(
    val anonym: Boolean = false,
    val surveys_answers: List<SurveyAnswerJson>
)
