/*
 * Holds one poll as the domain layer sees it: its answers, its state flags, its question and its
 * validity window; every field except id may be null.
 */
package com.mitanix.component_poll.domain.entity

import java.io.Serializable

/**
 * Serializable like PollAnswer, so the whole object graph can be serialized.
 */
data class Poll(
    val answers: List<PollAnswer>?,
    val answersTotal: Int?,
    val canModify: Boolean?,
    val company: String?,
    val id: Long,
    val isExpired: Boolean?,
    val isValid: Boolean?,
    val isVoted: Boolean?,
    val keepResultsForMyself: Boolean?,
    val options: PollAnswerType?,
    val question: String?,
    val totalPollsByQuestion: Int?,
    val type: String?,
    val validFrom: String?,
    val validTo: String?,
    val voteDate: String?
): Serializable
