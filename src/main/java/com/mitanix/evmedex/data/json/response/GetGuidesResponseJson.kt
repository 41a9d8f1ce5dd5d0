/*
 * Parsed guide-list response pairing required paging data with a required, non-null list of
 * guides.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.evmedex.data.json.entity.GuideJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetGuidesResponseJson(
    val paging: PagingJson,
    val guides: List<GuideJson>
)
