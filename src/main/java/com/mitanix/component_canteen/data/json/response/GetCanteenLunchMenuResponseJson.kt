/*
 * Holds the list of lunch menus from a JSON response. The lunch_menus key is required and has no
 * default.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetCanteenLunchMenuResponseJson(
    val lunch_menus: List<LunchMenuJson>
)
