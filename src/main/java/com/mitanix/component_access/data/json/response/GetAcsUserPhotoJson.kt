/*
 * Wraps a single AcsUserPhotoJson under the data key; the property is non-null, so data is
 * required.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetAcsUserPhotoJson(
    val data: AcsUserPhotoJson,
){
}
