/*
 * Invitations page response: data may be null, while paging is non-null and required when parsed
 * by its generated adapter.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetInvitationsResponseJson(
  val data: List<InvitationJson>?,
  val paging: PagingJson,
)
