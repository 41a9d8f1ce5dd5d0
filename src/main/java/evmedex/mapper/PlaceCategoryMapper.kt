/*
 * Converts a place category JSON record into the domain PlaceCategory, copying id, name and
 * description; PlaceMapper calls it for each category.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.PlaceCategoryJson
import com.mitanix.evmedex.domain.entity.PlaceCategory
import app.mapper.Mapper

object PlaceCategoryMapper : Mapper<PlaceCategory, PlaceCategoryJson> {

    override fun map(json: PlaceCategoryJson) = PlaceCategory(
        id = json.id,
        name = json.name,
        description = json.description
    )
}
