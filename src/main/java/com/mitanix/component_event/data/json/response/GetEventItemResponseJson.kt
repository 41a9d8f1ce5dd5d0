/*
 * Holds the single event object of a one-event response, read and written by a generated Moshi
 * adapter.
 */
package com.mitanix.component_event.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetEventItemResponseJson(
    val event: EventJson
)
