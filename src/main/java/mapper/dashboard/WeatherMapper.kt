package mapper.dashboard

import app.dashboard.Weather
import app.mapper.Mapper
import com.mitanix.feature_dashboard.data.json.entity.WeatherJson

object WeatherMapper: Mapper<Weather, WeatherJson> {
    /**
     * Copies fields one to one, except that the json url becomes imageUrl.
     */
    override fun convert(json: WeatherJson): Weather = Weather(
        temperature = json.temperature,
        text = json.text,
        imageUrl = json.url
    )
}
