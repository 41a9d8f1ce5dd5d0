/*
 * Maps invitation JSON to the domain entity. Date strings become a time interval in the building's
 * zone, and each guest is mapped with GuestMapper.
 */
package invite

import com.mitanix.baseapp.domain.utils.parseApiDateTime
import com.mitanix.baseapp.domain.utils.toBuildingZone
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.mitanix.component_invite.domain.entity.Invitation
import org.joda.time.Interval
import app.mapper.Mapper

internal object InvitationMapper : Mapper<Invitation, InvitationJson> {

    override fun map(json: InvitationJson): Invitation {
        return with(json) {
            Invitation(
                    id = id,
                    name = name,
                    titleGenerated = title_generated,
                    description = description,
                    additionalInfoInvite = additional_info_invite,
                    dateInterval = Interval(
                            date_from?.let(::parseApiDateTime)?.toBuildingZone(),
                            date_to?.let(::parseApiDateTime)?.toBuildingZone()
                    ),
                    guests = guests?.map { GuestMapper.map(it) },
                    receptionId = reception_id,
                    parkingAllowed = parking_allowed
            )
        }
    }
}
