/*
 * Converts a place JSON record into the domain Place. It passes address, GPS, categories and
 * images to their own mappers and picks an icon type from the icon string.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.PlaceJson
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.evmedex.domain.entity.PlaceIconType
import basemapper.GpsMapper
import basemapper.ImageMapper
import app.mapper.Mapper

object PlaceMapper : Mapper<Place, PlaceJson> {

    /**
     * GPS goes to GpsMapper even when null. Missing categories become an empty list, a missing
     * is_open becomes false, and missing images stay null.
     */
    override fun map(json: PlaceJson) = Place(
        id = json.id,
        name = json.name,
        content = json.content,
        annotation = json.annotation,
        phone = json.phone,
        email = json.email,
        url = json.url,
        address = json.address?.let { AddressMapper.map(it) },
        gps = GpsMapper.map(json.gps),
        categories = json.places_categories?.map { PlaceCategoryMapper.map(it) } ?: emptyList(),
        isOpen = json.is_open ?: false,
        // A missing or unknown icon name falls back to OTHER
        icon = try {
            // A null icon fails at !! and a name with no matching constant fails in valueOf, and
            // the catch below handles both; uppercasing first lets names that differ only in case
            // still match.
            PlaceIconType.valueOf(json.icon!!.uppercase())
        } catch (e: Exception) {
            PlaceIconType.OTHER
        },
        distance = json.distance,
        enabled = json.enabled,
        facebook = json.facebook,
        retailer = json.retailer,
        images = json.images?.map { ImageMapper.map(it) }
    )

}
