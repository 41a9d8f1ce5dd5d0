package mapper

import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Location

/**
 * Maps a location with its children, recursively; a missing id becomes 0 and a missing name an
 * empty string.
 */
object LocationMapper : Mapper<Location, LocationJson> {

    override fun map(json: LocationJson): Location = Location(
        id = json.id ?: 0,
        name = json.name ?: "",
        locations = json.children?.map { map(it) }
    )
}
