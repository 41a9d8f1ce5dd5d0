/*
 * Holds the id, uuid, url and thumbnail_pattern of one photo entry; every field is optional and
 * defaults to null.
 */
package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AcsUserPhotoJson(
    val id: Long? = null,
    val uuid: String? = null,
    val url: String? = null,
    val thumbnail_pattern: String? = null,
){
}
