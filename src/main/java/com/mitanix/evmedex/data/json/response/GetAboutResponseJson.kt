/*
 * Holds the parsed body of a response whose only field is a required, non-null about object.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.evmedex.data.json.entity.AboutJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetAboutResponseJson(
    val about: AboutJson
)
