/*
 * Copies the open and close values of a JSON business-hour interval, unchanged and in that order,
 * into a domain BusinessHourInterval.
 */
package canteen.mapper

import app.model.hours.BusinessHourInterval
import com.mitanix.component_canteen.data.json.entity.BusinessHourIntervalJson
import app.mapper.Mapper

object BusinessHourIntervalMapper: Mapper<BusinessHourInterval, BusinessHourIntervalJson> {

    override fun map(json: BusinessHourIntervalJson): BusinessHourInterval {
        return BusinessHourInterval(
            json.open,
            json.close
        )
    }
}
