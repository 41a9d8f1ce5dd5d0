/*
 * Holds one page of stream items with its paging data; neither property has a default, so both are
 * required when parsing.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetStreamListResponseJson(
    val paging: PagingJson,
    val stream_items: List<StreamItemJson>,
)
