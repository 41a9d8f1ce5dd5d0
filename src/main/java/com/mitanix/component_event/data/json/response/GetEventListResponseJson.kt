/*
 * Holds one page of events together with its paging info, parsed by a generated Moshi adapter.
 */
package com.mitanix.component_event.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetEventListResponseJson(
    val paging: PagingJson,
    val events: List<EventJson>
)
