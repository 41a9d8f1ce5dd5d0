/*
 * Response body holding only the places list, which parsing requires to be present and non-null.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.evmedex.data.json.entity.PlaceJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetPlacesResponseJson(

    val places: List<PlaceJson>
)
