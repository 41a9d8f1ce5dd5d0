/*
 * Holds the forum_market object that a response body carries, for Moshi to read and write.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MarkMarketAsEndedResponseJson(val forum_market : MarketJson)
