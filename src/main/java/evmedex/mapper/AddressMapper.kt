/*
 * Converts a JSON address into the domain Address, copying every field and only renaming the
 * lowercase descnumber and orientnumber keys.
 */
package evmedex.mapper

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.evmedex.domain.entity.Address
import app.mapper.Mapper

object AddressMapper : Mapper<Address, AddressJson> {

    override fun map(json: AddressJson) = Address(
        street = json.street,
        descNumber = json.descnumber,
        orientNumber = json.orientnumber,
        city = json.city,
        zip = json.zip,
        country = json.country
    )

}
