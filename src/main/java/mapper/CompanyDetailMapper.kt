package mapper

import app.mapper.Mapper
import basemapper.ImageMapper
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.domain.entity.CompanyDetail

/**
 * Copies the company detail fields one to one; image and locations are converted.
 */
object CompanyDetailMapper : Mapper<CompanyDetail, CompanyDetailJson> {

    override fun map(json: CompanyDetailJson) = CompanyDetail(
        id = json.id,
        name = json.name,
        annotation = json.annotation,
        content = json.content,
        location = json.location,
        category = json.category,
        image = json.image?.let { ImageMapper.map(it) },
        locations = json.locations?.map { LocationMapper.map(it) },
        phone = json.phone,
        url = json.url,
        email = json.email,
        facebook = json.facebook,
        linkedin = json.linkedin
    )
}
