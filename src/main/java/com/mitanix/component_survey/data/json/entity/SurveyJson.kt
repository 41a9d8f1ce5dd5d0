/*
 * Describes one survey as received from the API. Only id is required. Every other field defaults
 * to null, so a key missing from the JSON leaves that field null.
 */
package com.mitanix.component_survey.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SurveyJson(
    val id: Long,
    val annotation: String? = null,
    val author: String? = null,
    val date_from: String? = null,
    val date_to: String? = null,
    val enable_anonym: Boolean? = null,
    val filled: Boolean? = null,
    val image: ImageJson? = null,
    val name: String? = null,
    val surveys_questions: List<SurveyQuestionJson>? = null,
)
