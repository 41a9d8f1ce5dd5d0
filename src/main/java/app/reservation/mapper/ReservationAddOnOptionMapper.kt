/*
 * Copies an add-on option's id and label from JSON into the domain option one-to-one, with no
 * defaults or validation applied.
 */
package app.reservation.mapper

import app.domain.reservation.ReservationAddOnOption
import app.mapper.Mapper
import com.mitanix.component_reservation.data.json.entity.ReservationAddOnOptionJson

object ReservationAddOnOptionMapper : Mapper<ReservationAddOnOption, ReservationAddOnOptionJson> {
    override fun map(json: ReservationAddOnOptionJson): ReservationAddOnOption {
        return ReservationAddOnOption(
            id = json.id,
            label = json.label,
        )
    }
}
