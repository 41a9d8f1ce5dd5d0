/*
 * Models a response body holding one required list of transport entries, parsed by a generated
 * Moshi adapter.
 */
package com.mitanix.component_public_transport.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_public_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class GetPublicTransportResponseJson(
    val transports: List<PublicTransportJson>
)
