/*
 * Holds one invitation as Moshi reads or writes it; every field is nullable with a default, so any
 * key may be absent, and parking_allowed defaults to false.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class InvitationJson(
    var id: Long? = null,
    var name: String? = null,
    var title: String? = null,
    var title_generated: String? = null,
    var description: String? = null,
    var additional_info_invite: String? = null,
    var date_from: String? = null,
    var date_to: String? = null,
    var guests: List<GuestJson>? = null,
    var reception_id: String? = null,
    var parking_allowed: Boolean? = false
)
