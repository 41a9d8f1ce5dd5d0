/*
 * Converts an EventJson from the data layer into a domain Event. Plain fields are copied one to
 * one, and nested GPS and image values are handed to GpsMapper and ImageMapper.
 */
package event.mapper

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventSourceType
import basemapper.GpsMapper
import basemapper.ImageMapper
import app.mapper.Mapper
import java.util.Locale

object EventMapper : Mapper<Event, EventJson> {

    /**
     * A null list gives an empty list, and the images keep their JSON order.
     */
    private fun mapImages(jsonImages: List<ImageJson>?): List<Image> {
        val imageList = arrayListOf<Image>()

        jsonImages?.forEach {
            imageList.add(ImageMapper.map(it))
        }

        return imageList
    }


    /**
     * A missing or unknown source maps as INTERNAL; the source is upper-cased with Locale.ROOT so
     * that locales like Turkish don't change letters like "i".
     */
    override fun map(json: EventJson): Event {
        return Event(
            id = json.id,
            name = json.name,
            description = json.description,
            dateFrom = json.date_from,
            dateTo = json.date_to,
            dateHumanized = json.date_humanized,
            phone = json.phone,
            email = json.email,
            url = json.url,
            placeName = json.place_name,
            gps = json.gps?.let { GpsMapper.map(it) },
            images = mapImages(json.images),
            source = EventSourceType.values().firstOrNull { it.name == json.source?.uppercase(Locale.ROOT) } ?: EventSourceType.INTERNAL
        )
    }


}
