/*
 * Converts a guide attachment JSON record into the domain GuideAttachment; GuideMapper calls it
 * for each attachment of a guide.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.GuideAttachmentJson
import com.mitanix.evmedex.domain.entity.GuideAttachment
import basemapper.ImageMapper
import app.mapper.Mapper

object GuideAttachmentMapper : Mapper<GuideAttachment, GuideAttachmentJson> {

    /**
     * file_id is mapped as an image through ImageMapper and is null when missing; about_guide_id
     * is copied as given.
     */
    override fun map(json: GuideAttachmentJson) =
        GuideAttachment(
            id = json.id,
            fileName = json.file_name,
            rank = json.rank,
            fileId = json.file_id?.let { ImageMapper.map(it) },
            aboutGuideId = json.about_guide_id
        )

}
