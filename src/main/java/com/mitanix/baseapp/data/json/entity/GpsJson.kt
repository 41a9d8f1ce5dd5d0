package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A GPS position; either coordinate may be absent or null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class GpsJson(
    val lat: Double?,
    val lng: Double?
)
