/*
 * Parsed body of a guide-detail response, carrying one required, non-null guide.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.evmedex.data.json.entity.GuideJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetGuideDetailResponseJson(
    val guide: GuideJson
)
