package com.mitanix.component_survey.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * An answer option of a survey question; id is required, name defaults to null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SurveyQuestionItemJson(
    val id: Int,
    val name: String? = null
)
