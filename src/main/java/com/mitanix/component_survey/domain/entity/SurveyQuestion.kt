/*
 * A serializable survey question holding its id, optional image, name, text, type and list of
 * question items.
 */
package com.mitanix.component_survey.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

data class SurveyQuestion constructor(
    val id: Int,
    val images: Image?,
    val name: String?,
    val surveysQuestionsItems: List<SurveyQuestionItem>?,
    val text: String?,
    val type: SurveyQuestionType?
) : Serializable
