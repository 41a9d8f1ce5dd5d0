/*
 * Copies name and uuid from the JSON for a reservation's company or user into the domain type.
 * ReservationMapper uses it for both of those fields.
 */
package app.reservation.mapper

import app.domain.reservation.ReservationFrameCompanyOrUser
import app.mapper.Mapper
import com.mitanix.component_reservation.data.json.entity.ReservationFrameCompanyOrUserJson

object ReservationFrameCompanyOrUserMapper : Mapper<ReservationFrameCompanyOrUser, ReservationFrameCompanyOrUserJson> {
    override fun map(json: ReservationFrameCompanyOrUserJson): ReservationFrameCompanyOrUser {
        return ReservationFrameCompanyOrUser(
            name = json.name,
            uuid = json.uuid,
        )
    }
}
