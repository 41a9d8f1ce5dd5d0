/*
 * Converts weather JSON from the dashboard API into the Weather entity through one stateless map
 * call, keeping temperature, text and url unchanged.
 */
package mapper.dashboard

import app.dashboard.Weather
import app.mapper.Mapper
import com.mitanix.feature_dashboard.data.json.entity.WeatherJson

internal object WeatherMapper: Mapper<Weather, WeatherJson> {
    /**
     * Copies fields one to one.
     */
    override fun map(json: WeatherJson): Weather = Weather(
        temperature = json.temperature,
        text = json.text,
        url = json.url
    )
}
