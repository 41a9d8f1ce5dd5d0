/*
 * Moshi model of a guide author: id is required, while name, company and image may be null or
 * absent.
 */
package com.mitanix.evmedex.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GuideAuthorJson(
    val id: Long,
    val name: String?,
    val company: String?,
    val image: ImageJson?
)
