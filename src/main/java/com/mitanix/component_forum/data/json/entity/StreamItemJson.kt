/*
 * Holds one stream entry parsed from JSON: a required id and type string, plus nullable slots for
 * news, market, offer and forum post payloads.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class StreamItemJson(
    val id: Long,
    val type: String,
    val datetime_label: String?,
    val news: NewsJson?,
    val forum_market: MarketJson?,
    val offer: SpecialOfferJson?,
    val forum_post: PostJson?
)
