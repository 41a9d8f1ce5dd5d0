/*
 * Request body for creating an invite: dates and guests are required, while language and
 * reception_id default to null and parking_allowed defaults to false.
 */
package com.mitanix.component_invite.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateInviteRequestJson(
    var date_from: String,
    var date_to: String,
    var guests: List<GuestJson>,
    var language: String? = null,
    var reception_id: String? = null,
    var parking_allowed: Boolean? = false
)
