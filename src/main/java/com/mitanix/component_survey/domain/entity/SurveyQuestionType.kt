/*
 * Kinds of survey question, each paired with the lowercase string kept in typeName.
 */
package com.mitanix.component_survey.domain.entity

enum class SurveyQuestionType constructor(val typeName: String) {
    TEXT("text"),
    SINGLE_CHOICE("choice"),
    SINGLE_CHOICE_TEXT("choice_text"),
    MULTIPLE("multiple"),
    MULTIPLE_TEXT("multiple_text");
}
