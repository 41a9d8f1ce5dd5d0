/*
 * Holds one page of surveys together with its paging data; the adapter requires both properties to
 * be present.
 */
package com.mitanix.component_survey.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_survey.data.json.entity.SurveyJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetSurveyListResponseJson(
    val paging: PagingJson,
    val surveys: List<SurveyJson>
)
