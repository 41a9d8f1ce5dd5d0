/*
 * Request body with the two floor ids; Moshi writes and reads them under these exact snake_case
 * property names.
 */
package com.mitanix.component_elevators.data.json.request

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CallElevatorDestinationRequestJson(
    val source_floor: Long,
    val destination_floor: Long,
)
