/*
 * Holds five nullable parking spot counts, read and written by ParkingSpotsJsonJsonAdapter.
 */
package com.mitanix.component_parking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ParkingSpotsJson(
    var free: Long?,
    var occupied: Long?,
    var reserved: Long?,
    var pool_free: Long?,
    var total: Long?
)
