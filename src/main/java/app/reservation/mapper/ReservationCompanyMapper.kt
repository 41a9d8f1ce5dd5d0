/*
 * Copies a reservation company's id and name from JSON into the domain type unchanged, applying no
 * defaults or checks.
 */
package app.reservation.mapper

import app.domain.reservation.ReservationCompany
import app.mapper.Mapper
import com.mitanix.component_reservation.data.json.entity.ReservationCompanyJson

object ReservationCompanyMapper : Mapper<ReservationCompany, ReservationCompanyJson> {
    override fun map(json: ReservationCompanyJson): ReservationCompany {
        return ReservationCompany(
            id = json.id,
            name = json.name
        )
    }
}
