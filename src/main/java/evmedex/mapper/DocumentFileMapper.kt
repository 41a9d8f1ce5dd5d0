/*
 * Converts the JSON file reference of a document into a DocumentFile; DocumentMapper calls it for
 * a document's file.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.DocumentFileJson
import com.mitanix.evmedex.domain.entity.DocumentFile
import app.mapper.Mapper

object DocumentFileMapper : Mapper<DocumentFile, DocumentFileJson> {

    /**
     * thumbnail_pattern becomes thumbnailPattern, and the other fields are copied unchanged.
     */
    override fun map(json: DocumentFileJson) =
        DocumentFile(
            id = json.id,
            url = json.url,
            uuid = json.uuid,
            thumbnailPattern = json.thumbnail_pattern
        )

}
