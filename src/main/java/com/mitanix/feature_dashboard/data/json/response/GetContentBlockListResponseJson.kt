/*
 * Holds one page of content blocks plus its paging data; the block list may be null, but paging
 * must be present and non-null.
 */
package com.mitanix.feature_dashboard.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetContentBlockListResponseJson(
    val content_blocks: List<ContentBlockJson>?,
    val paging: PagingJson
)
