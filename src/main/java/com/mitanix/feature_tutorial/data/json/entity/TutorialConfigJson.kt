/*
 * Moshi model of one tutorial entry; either field may be absent or null in the JSON.
 */
package com.mitanix.feature_tutorial.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TutorialConfigJson(
    val name: String?,
    val enabled: Boolean?
)
