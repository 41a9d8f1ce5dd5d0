/*
 * Converts a guide JSON record into the domain Guide, passing its cover image to ImageMapper and
 * its attachments to GuideAttachmentMapper.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.GuideJson
import com.mitanix.evmedex.domain.entity.Guide
import basemapper.ImageMapper
import app.mapper.Mapper

object GuideMapper : Mapper<Guide, GuideJson> {

    /**
     * Unlike the list fields in the About mappers, missing attachments stay null instead of
     * becoming an empty list, so callers must handle null.
     */
    override fun map(json: GuideJson) =
        Guide(
            id = json.id,
            name = json.name,
            type = json.type,
            company = json.company,
            subtitle = json.subtitle,
            text = json.text,
            coverImage = json.cover_image?.let { ImageMapper.map(it) },
            attachments = json.attachments?.map { GuideAttachmentMapper.map(it) }
        )

}
