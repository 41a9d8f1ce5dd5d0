/*
 * Converts a JSON lunch menu into a domain LunchMenu and builds its images from the JSON files
 * list through ImageMapper.
 */
package canteen.mapper

import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.mitanix.component_canteen.domain.entity.LunchMenu
import basemapper.ImageMapper
import app.mapper.Mapper

object LunchMenuMapper: Mapper<LunchMenu, LunchMenuJson> {

    override fun map(json: LunchMenuJson): LunchMenu {
        return LunchMenu(
            id = json.id,
            name = json.name,
            price = json.price,
            images = json.files?.map {
                // A null files list gives null images, not an empty list.
                ImageMapper.map(it)
            },
            annotation = json.annotation
        )
    }
}
