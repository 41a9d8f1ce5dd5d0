package basemapper

import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image

/**
 * Copies url, id and thumbnail_pattern of an API image; uri stays null, it is only set for local
 * images.
 */
object ImageMapper : Mapper<Image, ImageJson> {

    override fun map(json: ImageJson) = Image(
        url = json.url,
        imageId = json.id,
        thumbnailPattern = json.thumbnail_pattern
    )
}
