/*
 * Converts a building JSON record into the domain AboutBuilding, which AboutMapper uses for its
 * building section.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.AboutBuildingJson
import com.mitanix.evmedex.domain.entity.AboutBuilding
import basemapper.ImageMapper
import app.mapper.Mapper

object AboutBuildingMapper : Mapper<AboutBuilding, AboutBuildingJson> {

    /**
     * Name, address and description are copied as given; only a missing gallery is replaced, with
     * an empty list.
     */
    override fun map(json: AboutBuildingJson) =
        AboutBuilding(
            name = json.name,
            address = json.address,
            gallery = json.gallery?.map { ImageMapper.map(it) } ?: emptyList(),
            description = json.description
        )

}
