/*
 * Converts a contact JSON record into the domain Contact and copies its text fields as given.
 */
package evmedex.mapper

import com.mitanix.evmedex.data.json.entity.ContactJson
import com.mitanix.evmedex.domain.entity.Contact
import basemapper.ImageMapper
import app.mapper.Mapper

object ContactMapper : Mapper<Contact, ContactJson> {

    /**
     * The image goes through ImageMapper only when it is present; a null image stays null.
     */
    override fun map(json: ContactJson) = Contact(
        id = json.id,
        name = json.name,
        description = json.description,
        profession = json.profession,
        phone = json.phone,
        email = json.email,
        image = json.image?.let { ImageMapper.map(it) }
    )
}
