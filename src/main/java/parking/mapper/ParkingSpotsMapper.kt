/*
 * Copies the parking spot counts from JSON into the domain model and renames pool_free to
 * poolFree.
 */
package parking.mapper

import app.model.parking.ParkingSpots as ParkingReservation
import com.mitanix.component_parking.data.json.entity.ParkingSpotsJson
import app.mapper.Mapper

/**
 * ParkingReservation here is only an import alias for app.model.parking.ParkingSpots, so this
 * object maps to that type.
 */
object ParkingSpotsMapper: Mapper<ParkingReservation, ParkingSpotsJson> {

    override fun map(json: ParkingSpotsJson): ParkingReservation {
        return ParkingReservation(
            free = json.free,
            occupied = json.occupied,
            reserved = json.reserved,
            poolFree = json.pool_free,
            total = json.total
        )
    }
}
