/*
 * Moshi model of one poll answer; id and question_id have no defaults, and the other fields fall
 * back to the listed defaults.
 */
package com.mitanix.component_poll.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PollAnswerJson(
    val id: Long,
    val answer: String? = null,
    val total_polls_by_answer: Int? = null,
    val is_voted: Boolean = false,
    val question_id: Long
)
