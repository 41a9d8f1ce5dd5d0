/*
 * Declares the survey question model: id is required, and every other field defaults to null when
 * its key is missing.
 */
package com.mitanix.component_survey.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SurveyQuestionJson(
    val id:Int,
    val images: ImageJson? = null,
    val name: String? = null,
    val surveys_questions_items: List<SurveyQuestionItemJson>? = null,
    val text: String? = null,
    val type: String? = null
)
