/*
 * A serializable item of a survey question, holding an id and an optional name.
 */
package com.mitanix.component_survey.domain.entity

import java.io.Serializable

data class SurveyQuestionItem constructor(
    val id: Int,
    val name: String?
) : Serializable
