/*
 * Holds one tutorial entry; featureName may be null, while the adapter requires enabled.
 */
package com.mitanix.feature_tutorial.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TutorialConfig(
    val featureName: TutorialFeature?,
    val enabled: Boolean
)
