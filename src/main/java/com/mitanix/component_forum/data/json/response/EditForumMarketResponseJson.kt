/*
 * Wraps one non-null MarketJson at the JSON key forum_market; Moshi generates its adapter, and
 * @Keep protects it from shrinking.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public data class EditForumMarketResponseJson(val forum_market: MarketJson)
