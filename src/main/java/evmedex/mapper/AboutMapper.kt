/*
 * Builds the domain About object from its JSON record by passing each section to the building,
 * architect, image and fact mappers.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.AboutJson
import com.mitanix.evmedex.domain.entity.About
import basemapper.ImageMapper
import app.mapper.Mapper

object AboutMapper : Mapper<About, AboutJson> {

    /**
     * A missing building or architect stays null, while a missing gallery or facts list becomes an
     * empty list, so callers can iterate those lists without null checks.
     */
    override fun map(json: AboutJson) =
        About(
            building = json.about_building?.let { AboutBuildingMapper.map(it) },
            architect = json.architect?.let { AboutArchitectMapper.map(it) },
            gallery = json.gallery?.map { ImageMapper.map(it) } ?: emptyList(),
            facts = json.facts?.map { AboutFactMapper.map(it) } ?: emptyList()
        )

}
