/*
 * Holds survey answers keyed by an Int in insertion order; getAnswers returns this same mutable
 * map, not a copy.
 */
package com.mitanix.feature_survey.data

import com.mitanix.component_survey.data.json.entity.SurveyAnswerJson

class SurveyAnswerStore(surveyId: Long) {

	val answers = LinkedHashMap<Int, SurveyAnswerJson>()

	fun clear() {
		answers.clear()
	}

	fun getAnswers(): Map<Int, SurveyAnswerJson> = this.answers

}
