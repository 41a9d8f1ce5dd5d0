package basemapper

import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.GpsJson
import geo.GeoPoint

/**
 * Copies lat and lng; a missing coordinate stays null.
 */
object GpsMapper : Mapper<GeoPoint, GpsJson> {

    override fun map(json: GpsJson) = GeoPoint(
        latitude = json.lat,
        longitude = json.lng
    )
}
