/*
 * Holds the top-level dashboard payload: salutation text, weather data and a list of widgets.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DashboardJson(
    val salutation: String,
    val weather: WeatherJson,
    val widgets: List<WidgetJson>,
)
