/*
 * Holds the single canteen from a JSON response. The canteen key is required.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetCanteenResponseJson(
    val canteen: CanteenJson
)
