/*
 * Moshi-readable model of one public transport entry. Only id is required; the other eight
 * properties are optional strings that default to null. The snake_case names match the JSON keys,
 * and Keep stops the class from being stripped or renamed.
 */
package com.mitanix.component_public_transport.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class PublicTransportJson(
        val id: Long,
        val departure_station: String? = null,
        val departure_time: String? = null,
        val next_station: String? = null,
        val destination_station: String? = null,
        val line_name: String? = null,
        val type: String? = null,
        val background_color: String? = null,
        val text_color: String? = null
)
