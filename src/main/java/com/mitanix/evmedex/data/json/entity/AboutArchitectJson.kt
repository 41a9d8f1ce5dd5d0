/*
 * Holds the nullable architect fields read from and written to a JSON object. Any key missing from
 * the input leaves its field null.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutArchitectJson(
    val name: String?,
    val company: String?,
    val image: ImageJson?,
    val quote: String?
)
