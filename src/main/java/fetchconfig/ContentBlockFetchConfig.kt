/*
 * Turns the server's content block JSON into the app's ContentBlock, copying the scalar fields as
 * they are, passing each photo through ImageMapper and building a ContentBlockAttachment for each
 * attachment.
 */
package fetchconfig

import app.dashboard.ContentBlock
import app.dashboard.ContentBlockAttachment
import app.mapper.Mapper
import basemapper.ImageMapper
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson

/**
 * Maps a content block and its attachments field by field.
 */
object ContentBlockFetchConfig : Mapper<ContentBlock, ContentBlockJson> {

    /**
     * A missing photos or attachments list stays null here (the safe call skips the map), so
     * callers see null rather than an empty list.
     */
    override fun map(json: ContentBlockJson): ContentBlock = ContentBlock(
        id = json.id,
        title = json.title,
        category = json.category,
        perex = json.perex,
        body = json.body,
        phoneNumber = json.phone_number,
        website = json.website,
        email = json.email,
        facebook = json.facebook,
        dashboard = json.dashboard,
        photos = json.photos?.map(ImageMapper::map),
        attachments = json.attachments?.map {
            // Attachments keep the JSON's order; rank is copied but nothing here sorts by it.
            ContentBlockAttachment(
                id = it.id,
                fileName = it.file_name,
                rank = it.rank,
                uuid = it.uuid,
                url = it.url,
                thumbnailPattern = it.thumbnail_pattern,
            )
        },
    )
}
