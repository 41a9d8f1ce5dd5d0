/*
 * Immutable response model holding the single poll returned when a poll is created.
 */
package com.mitanix.component_poll.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.JsonClass

@Keep @JsonClass(generateAdapter = true)
data class CreatePollResponseJson(val poll: PollJson)
