/*
 * Converts guests between JSON and domain entities in both directions. Reading turns the status
 * text into a GuestStatusType and defaults the trusted flag. Writing sends only the fields used
 * for output.
 */
package invite

import com.mitanix.component_invite.data.json.entity.GuestJson
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_invite.domain.entity.GuestStatusType
import java.util.Locale
import app.mapper.Mapper

internal object GuestMapper : Mapper<Guest, GuestJson> {

    override fun map(json: GuestJson): Guest {
        return with(json) {
            // Status values that match no GuestStatusType are mapped to null
            val statusType =
                    if (GuestStatusType.values().firstOrNull { it.name == status?.uppercase(Locale.ROOT) } != null) {
                        // The status is upper-cased with the root locale, so the lower-case form
                        // of a constant name matches it. Checking the name first keeps valueOf
                        // from throwing on unknown text, and a null status gives null.
                        status?.uppercase(Locale.ROOT)?.let { GuestStatusType.valueOf(it) }
                    } else null
            // The seventh argument is always null, and a missing is_trusted_path becomes false.
            Guest(
                    id,
                    name,
                    surname,
                    fullname,
                    email,
                    statusType,
                    null,
                    language,
                    is_trusted_path ?: false
            )
        }
    }

    /**
     * Fullname is always sent as null, and no status or language is passed.
     */
    fun toJson(entity: Guest): GuestJson {
        return with(entity) {
            GuestJson(
                    id = id,
                    name = name,
                    surname = surname,
                    fullname = null,
                    email = email,
                    is_trusted_path = trusted
            )
        }
    }
}
