/*
 * Holds one fact as four nullable strings: name, unit, value and icon.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutFactJson(
    val name: String?,
    val unit: String?,
    val value: String?,
    val icon: String?
)
