/*
 * Parsed response body whose galleries list is null when the JSON omits the key or holds null.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.evmedex.data.json.entity.GalleryJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetGalleryResponseJson(
    val galleries: List<GalleryJson>?
)
