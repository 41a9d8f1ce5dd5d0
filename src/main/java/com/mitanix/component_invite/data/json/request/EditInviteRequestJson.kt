/*
 * Request body for editing an invite, with the same fields and defaults as the create request;
 * Moshi generates its JSON adapter from the annotation.
 */
package com.mitanix.component_invite.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditInviteRequestJson(
    var date_from: String,
    var date_to: String,
    var guests: List<GuestJson>,
    var language: String?=null,
    var reception_id:String?=null,
    var parking_allowed:Boolean?=false
)
