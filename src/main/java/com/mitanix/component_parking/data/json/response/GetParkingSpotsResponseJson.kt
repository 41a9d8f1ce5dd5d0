/*
 * Holds the parking-spots response body: the company entries and a spots count, both required.
 * Moshi reads and writes it through the adapter below.
 */
package com.mitanix.component_parking.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_parking.data.json.entity.ParkingSpotCompanyJson
import com.mitanix.component_parking.data.json.entity.ParkingSpotsJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetParkingSpotsResponseJson(
    val companies: List<ParkingSpotCompanyJson>,
    val spots_count: ParkingSpotsJson
)
