/*
 * Response wrapper around a single survey; the survey property is required and non-null.
 */
package com.mitanix.component_survey.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_survey.data.json.entity.SurveyJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetSurveyResponseJson(
    val survey: SurveyJson
)
