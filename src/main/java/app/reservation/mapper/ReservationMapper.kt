/*
 * Converts a reservation JSON into the domain Reservation. Both dates are parsed into the building
 * zone, and the frames, product, company and user are mapped through the sibling mappers.
 */
package app.reservation.mapper

import app.domain.reservation.Reservation
import app.mapper.Mapper
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.domain.utils.toBuildingZone
import com.mitanix.component_reservation.data.json.entity.ReservationJson

object ReservationMapper : Mapper<Reservation, ReservationJson> {

    override fun map(json: ReservationJson): Reservation {
        return Reservation(
            from = json.date_from.run { DateTimeUtils.parseApiDateTime(json.date_from) }
                .toBuildingZone(),
            id = json.id,
            reservationsFrames = json.reservations_frames.map {
                ReservationFrameMapper.map(it)
            },
            reservationsProduct = with(json.reservations_product) {
                if (this != null) {
                    ReservationProductMapper.map(this)
                } else {
                    null
                }
            },
            to = json.date_to.run { DateTimeUtils.parseApiDateTime(json.date_to) }
                .toBuildingZone(),
            company = json.company?.let { ReservationFrameCompanyOrUserMapper.map(it) },
            user = json.user?.let { ReservationFrameCompanyOrUserMapper.map(it) },
        )
    }

    fun toJson(entity: Reservation): ReservationJson {
        throw NotImplementedError()
    }
}
