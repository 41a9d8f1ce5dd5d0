/*
 * Response body of the location list call: paging data plus a list of locations, both non-null,
 * with its Moshi adapter generated because of the JsonClass annotation.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetNeighboursListResponseJson(val paging: PagingJson, val locations: List<LocationJson>)
