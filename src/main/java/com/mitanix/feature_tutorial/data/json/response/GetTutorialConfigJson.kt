/*
 * Top-level response of the tutorials request, wrapping the list of entries, which must not be
 * null.
 */
package com.mitanix.feature_tutorial.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetTutorialConfigJson(
    val tutorials: List<TutorialConfigJson>
)
