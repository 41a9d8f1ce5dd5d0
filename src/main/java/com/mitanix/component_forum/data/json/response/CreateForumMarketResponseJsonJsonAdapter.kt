/*
 * Converts CreateForumMarketResponseJson to and from a JSON object keyed only by forum_market, and
 * passes the nested value to a MarketJson adapter obtained from Moshi when the adapter is
 * constructed. fromJson reads every key, discards unrecognized ones and throws unless it finds a
 * non-null forum_market. toJson writes that one field.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateForumMarketResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateForumMarketResponseJson>() {

    /**
     * selectName returns 0 for "forum_market" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_market")
    private val marketAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

    override fun fromJson(reader: JsonReader): CreateForumMarketResponseJson {
        reader.beginObject()

        var marketJson: MarketJson? = null
        // A repeated forum_market key simply overwrites marketJson, so the final occurrence is
        // used.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    marketJson = marketAdapter.fromJson(reader)
                    if (marketJson == null) {
                        throw Util.unexpectedNull("forum_market", "forum_market", reader)
                    }
                }
                -1 -> {
                    // Both the name and the value of an unknown key must be consumed to keep the
                    // reader aligned for the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (marketJson == null) {
            throw Util.missingProperty("forum_market", "forum_market", reader)
        }

        return CreateForumMarketResponseJson(marketJson)
    }

    override fun toJson(writer: JsonWriter, value: CreateForumMarketResponseJson?) {
        // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // adds null handling.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_market")
        marketAdapter.toJson(writer, value.forum_market)
        writer.endObject()
    }

    override fun toString(): String {
        // 22 is the length of "GeneratedJsonAdapter(" (21) plus the closing ')'.
        return buildString(22 + "CreateForumMarketResponseJson".length) {
            append("GeneratedJsonAdapter(").append("CreateForumMarketResponseJson").append(')')
        }
    }
}
