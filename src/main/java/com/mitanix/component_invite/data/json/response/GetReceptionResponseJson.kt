/*
 * Reception list response; receptions is nullable, so an absent or null JSON array yields null.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetReceptionResponseJson(
  val receptions: List<ReceptionJson>?,
)
