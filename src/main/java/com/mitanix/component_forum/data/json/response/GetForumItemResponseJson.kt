/*
 * Carries a fetched forum item as four nullable fields, each defaulting to null, so a response may
 * fill any number of them, including none.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetForumItemResponseJson(
    val forum_market: MarketJson? = null,
    val offer: SpecialOfferJson? = null,
    val news: NewsJson? = null,
    val forum_post: PostJson? = null,
)
