/*
 * Models one answer option of a poll, with mutable flags that record whether it was voted and
 * whether its result percentage is shown.
 */
package com.mitanix.component_poll.domain.entity

import java.io.Serializable

data class PollAnswer(
    val answer: String? = null,
    val id: Long,
    val questionId: Long,
    val totalPollsByAnswer: Int? = null,
    var isVoted: Boolean = false,
    var answerPercentage: Int? = null,
    var showResult: Boolean = false
) : Serializable {

    // Equality ignores questionId and totalPollsByAnswer
    override fun equals(other: Any?): Boolean {
        // Since isVoted, answerPercentage and showResult take part, changing any of them makes an
        // answer unequal to its earlier copy.
        return other is PollAnswer &&
            id == other.id &&
            answer == other.answer &&
            isVoted == other.isVoted &&
            answerPercentage == other.answerPercentage &&
            showResult == other.showResult
    }
}
