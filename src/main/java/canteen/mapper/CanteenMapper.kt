/*
 * Builds a domain Canteen from its JSON form by copying the scalar fields and passing nested lists
 * to ImageMapper, BusinessHourMapper and LunchMenuMapper.
 */
package canteen.mapper

import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import basemapper.ImageMapper
import app.mapper.Mapper

object CanteenMapper: Mapper<Canteen, CanteenJson> {

    override fun map(json: CanteenJson): Canteen {
        // Each nested list is mapped with a safe call, so a null list stays null, an empty list
        // stays empty, and element order is kept.
        return Canteen(
            id = json.id,
            name = json.name,
            annotation = json.annotation,
            location = json.location,
            images = json.images?.map {
                 ImageMapper.map(it)
            },
            type = json.type,
            businessHours = json.business_hours?.map {
                BusinessHourMapper.map(it)
            },
            isOpen = json.is_open,
            isOpenLabel = json.is_open_label,
            url = json.url,
            // Falls back to phone_number when phone is missing or blank
            phone = if (json.phone.isNullOrBlank()) json.phone_number else json.phone,
            email = json.email,
            linkOrders = json.link_orders,
            linkTableReservation = json.link_table_reservation,
            todayLunchMenus = json.today_lunch_menus?.map {
                LunchMenuMapper.map(it)
            },
            permanentMenus = json.permanent_menus?.map {
                // Permanent menus use LunchMenuMapper, the same mapper as today's lunch menus, so
                // both lists hold the same LunchMenu type.
                LunchMenuMapper.map(it)
            }
        )
    }
}
