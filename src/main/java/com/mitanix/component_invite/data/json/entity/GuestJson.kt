package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A guest of an invitation. Only id is required; status and language come from the server and
 * are left out when the app writes a guest.
 */
@Keep
@JsonClass(generateAdapter = true)
data class GuestJson(
    val id: String,
    val name: String?,
    val surname: String?,
    val fullname: String?,
    val email: String?,
    val status: String? = null,
    val language: String? = null,
    val is_trusted_path: Boolean?
)
