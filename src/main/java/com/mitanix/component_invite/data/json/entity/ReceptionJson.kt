/*
 * Holds one reception as Moshi reads or writes it; id and name must be present and non-null, while
 * the other five fields may be null.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReceptionJson(
    val id: Long,
    val uuid: String?,
    val created_at: String?,
    val updated_at: String?,
    val name: String,
    val location: LocationJson?,
    val is_company_default: Boolean?
)
