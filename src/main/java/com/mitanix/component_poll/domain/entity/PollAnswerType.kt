/*
 * Tells whether a poll accepts one answer or several.
 */
package com.mitanix.component_poll.domain.entity

enum class PollAnswerType {
    SINGLE, MULTIPLE
}
