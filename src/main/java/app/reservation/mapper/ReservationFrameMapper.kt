package app.reservation.mapper

import app.domain.reservation.ReservationFrame
import app.mapper.Mapper
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.domain.utils.toBuildingZone
import com.mitanix.baseapp.domain.utils.toIsoString
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.mitanix.component_reservation.domain.entity.ReservationStatusType

/**
 * Converts reservation time frames between JSON and domain form. map parses the API date strings,
 * shifts them into the building zone, resolves the status and maps nested reservations through
 * ReservationMapper. toJson writes the times back as ISO strings and the status as its enum name.
 */
object ReservationFrameMapper : Mapper<ReservationFrame, ReservationFrameJson> {

    override fun map(json: ReservationFrameJson): ReservationFrame {
        return ReservationFrame(
            from = DateTimeUtils.parseApiDateTime(json.from).toBuildingZone(),
            to = DateTimeUtils.parseApiDateTime(json.to).toBuildingZone(),
            status = ReservationStatusType.values().find {
                // The status "free" uppercases to FREE and matches. Null or unrecognised text also
                // ends up as FREE through the elvis fallback.
                it.name == json.status?.uppercase()
            }?.run {
                ReservationStatusType.valueOf(json.status?.uppercase() ?: "")
            } ?: ReservationStatusType.FREE,
            reservations = json.reservations?.map { ReservationMapper.map(it) },
        )
    }

    fun toJson(entity: ReservationFrame): ReservationFrameJson {
        return ReservationFrameJson(
            from = entity.from.toIsoString(),
            to = entity.to.toIsoString(),
            status = entity.status.name,
            reservations = entity.reservations?.map {
                ReservationMapper.toJson(it)
            }
        )
    }
}
