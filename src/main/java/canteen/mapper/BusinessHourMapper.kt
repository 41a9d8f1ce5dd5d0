/*
 * Converts a JSON business-hour day into its domain form and hands each of its intervals to
 * BusinessHourIntervalMapper.
 */
package canteen.mapper

import com.mitanix.component_canteen.data.json.entity.BusinessHourJson
import com.mitanix.component_canteen.domain.entity.BusinessHour
import app.mapper.Mapper

object BusinessHourMapper: Mapper<BusinessHour, BusinessHourJson> {

    override fun map(json: BusinessHourJson): BusinessHour {
        // A null interval list stays null rather than becoming empty, and the intervals keep their
        // JSON order.
        return BusinessHour(
            dayLabel = json.day_label,
            isToday = json.is_today,
            intervals = json.intervals?.map {
                BusinessHourIntervalMapper.map(it)
            }
        )
    }
}
