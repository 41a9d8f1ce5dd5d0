/*
 * Converts an architect JSON record into the domain AboutArchitect, which AboutMapper uses for its
 * architect section.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.AboutArchitectJson
import com.mitanix.evmedex.domain.entity.AboutArchitect
import basemapper.ImageMapper
import app.mapper.Mapper

object AboutArchitectMapper : Mapper<AboutArchitect, AboutArchitectJson> {

    /**
     * Null name, company and quote become empty strings, while a missing image stays null instead
     * of reaching ImageMapper.
     */
    override fun map(json: AboutArchitectJson) =
        AboutArchitect(
            name = json.name ?: "",
            company = json.company ?: "",
            image = json.image?.let { ImageMapper.map(it) },
            quote = json.quote ?: ""
        )

}
