/*
 * Wraps a single content block from a response; the block may be null or absent.
 */
package com.mitanix.feature_dashboard.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetContentBlockResponseJson(
    val content_block: ContentBlockJson?
)
