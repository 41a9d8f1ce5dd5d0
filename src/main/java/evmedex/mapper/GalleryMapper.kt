/*
 * Converts a gallery JSON entry into the domain Gallery, copying id, title, type and rank and
 * passing its file to ImageMapper, or null when absent.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.GalleryJson
import com.mitanix.evmedex.domain.entity.Gallery
import basemapper.ImageMapper
import app.mapper.Mapper

object GalleryMapper : Mapper<Gallery, GalleryJson> {

    override fun map(json: GalleryJson) =
        Gallery(
            id = json.id,
            title = json.title,
            type = json.type,
            rank = json.rank,
            file = json.file?.let { ImageMapper.map(it) }
        )

}
