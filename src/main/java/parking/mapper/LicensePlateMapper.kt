package parking.mapper

import parking.LicensePlate
import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import mapper.Mapper

/**
 * JSON default becomes isDefault; values pass through unchanged.
 */
object LicensePlateMapper: Mapper<LicensePlate, LicensePlateJson> {

    override fun map(json: LicensePlateJson): LicensePlate {
        return LicensePlate(
            licensePlate = json.license_plate,
            isDefault = json.default,
            uuid = json.uuid
        )
    }
}
