/*
 * Response with no properties, so any fields in the reply body are dropped when it is parsed.
 */
package com.mitanix.component_elevators.data.json.response

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class CallElevatorDestinationResponseJson()
