/*
 * Holds one widget entry: a required name and an optional layout string.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class WidgetJson(
    val name: String,
    val layout: String?,
)
