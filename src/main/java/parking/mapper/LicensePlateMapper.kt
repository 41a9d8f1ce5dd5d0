/*
 * Copies a JSON license plate's text, its default flag and its uuid, field for field, into the
 * domain LicensePlate.
 */
package parking.mapper

import app.model.parking.LicensePlate
import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import app.mapper.Mapper

object LicensePlateMapper: Mapper<LicensePlate, LicensePlateJson> {

    override fun map(json: LicensePlateJson): LicensePlate {
        return LicensePlate(
            licensePlate = json.license_plate,
            default = json.default,
            uuid = json.uuid
        )
    }
}
