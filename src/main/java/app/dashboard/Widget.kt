package app.dashboard

import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson

/**
 * Class representing an area on the dashboard
 */
data class Widget(
    val name: WidgetTypeJson,
    val layout: WidgetLayoutJson?,
    var order: Int = 0,
    var isLast: Boolean = false,
)
