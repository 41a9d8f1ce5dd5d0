/*
 * Request body holding a list of answer ids under the key answers_id.
 */
package com.mitanix.component_poll.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreatePollAnswerRequestJson(
        val answers_id: List<Long>
)
