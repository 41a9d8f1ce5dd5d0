/*
 * Copies the reception's id, uuid, timestamps, name and default flag from JSON into the domain
 * entity field for field, with no parsing or defaults.
 */
package invite

import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.mitanix.component_invite.domain.entity.Reception
import app.mapper.Mapper

internal object ReceptionMapper : Mapper<Reception, ReceptionJson> {

    override fun map(json: ReceptionJson): Reception {
        return with(json) {
            Reception(
                    id = id,
                    uuid = uuid,
                    createdAt = created_at,
                    updatedAt = updated_at,
                    name = name,
                    isCompanyDefault = is_company_default
            )
        }
    }
}
