/*
 * Holds one special offer as read from JSON by a Moshi-generated adapter, with its author, place,
 * GPS position, images, contact links and redeem code.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

/**
 * Property names match the snake_case JSON keys as written; only id is non-null, so a payload
 * without it fails to parse.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SpecialOfferJson(
    val id: Long,
    val name: String?,
    val description: String?,
    val date: String?,
    val date_humanized: String?,
    val place_name: String?,
    val images: List<ImageJson>?,
    val redeem_code: String?,
    val is_used: Boolean?,
    val phone: String?,
    val url: String?,
    val email: String?,
    val facebook: String?,
    val type: String?,
    val gps: GpsJson?,
    val author_name: String?,
    val author: UserJson?
)
