package mapper

import app.mapper.Mapper
import basemapper.ImageMapper
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.domain.entity.Company

/**
 * Copies the company fields one to one; only the image is converted.
 */
object CompanyMapper : Mapper<Company, CompanyJson> {

    override fun map(json: CompanyJson) = Company(
        id = json.id,
        uuid = json.uuid,
        name = json.name,
        annotation = json.annotation,
        image = json.image?.let { ImageMapper.map(it) },
        location = json.location,
        category = json.category,
        phone = json.phone,
        url = json.url,
        email = json.email,
        facebook = json.facebook,
        linkedin = json.linkedin,
        content = json.content
    )
}
