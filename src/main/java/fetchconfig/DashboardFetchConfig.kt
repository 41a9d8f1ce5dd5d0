package fetchconfig

import app.dashboard.Dashboard
import app.dashboard.Widget
import app.mapper.Mapper
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import mapper.dashboard.WeatherMapper

/**
 * Maps the dashboard the server sends. Widgets keep the server's order as their order (the
 * repository adds its own widgets at Int.MIN_VALUE and Int.MAX_VALUE around them); widget names
 * this app does not know are dropped, an unknown layout becomes null.
 */
object DashboardFetchConfig : Mapper<Dashboard, DashboardJson> {

    override fun map(json: DashboardJson): Dashboard = Dashboard(
        salutation = json.salutation,
        weather = WeatherMapper.map(json.weather),
        widgets = json.widgets.mapIndexedNotNull { index, widgetJson ->
            WidgetTypeJson.values().firstOrNull { it.name.equals(widgetJson.name, ignoreCase = true) }?.let { type ->
                Widget(
                    name = type,
                    layout = WidgetLayoutJson.values().firstOrNull { it.name.equals(widgetJson.layout, ignoreCase = true) },
                    order = index,
                    isLast = index == json.widgets.lastIndex,
                )
            }
        },
    )
}
