/*
 * Moshi model of a guide category: id and name are required, and the guides list is optional.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GuideCategoryJson(
    val id: Int,
    val name: String,
    val guides: List<GuideJson>?
)
