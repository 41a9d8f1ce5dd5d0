/*
 * Wraps the response for enabling pre-call elevators, whose single required "data" field holds the
 * domain entity directly.
 */
package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators

@Keep
@JsonClass(generateAdapter = true)
data class EnablePreCallElevatorsResponseJson(
    val data: EnablePreCallElevators
)
