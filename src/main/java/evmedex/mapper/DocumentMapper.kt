/*
 * Converts a document JSON record into the domain Document, copying its metadata and passing its
 * file reference to DocumentFileMapper.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.DocumentJson
import com.mitanix.evmedex.domain.entity.Document
import app.mapper.Mapper

object DocumentMapper : Mapper<Document, DocumentJson> {

    /**
     * A missing file stays null rather than being mapped.
     */
    override fun map(json: DocumentJson) =
        Document(
            id = json.id,
            name = json.name,
            description = json.description,
            size = json.size,
            mime = json.mime,
            file = json.file?.let { DocumentFileMapper.map(it) }
        )

}
