/*
 * Converts a JSON object with one forum_market field to and from MarkMarketAsEndedResponseJson.
 * fromJson scans the names, passes the matching value to a MarketJson adapter taken from the Moshi
 * instance, and builds the result after the object closes.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MarkMarketAsEndedResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarkMarketAsEndedResponseJson>() {
    /**
     * selectName gives 0 for forum_market and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_market")

    private val forumMarketAdapter: JsonAdapter<MarketJson> =
        moshi.adapter(MarketJson::class.java, emptySet(),
            "forum_market")

    override fun fromJson(reader: JsonReader): MarkMarketAsEndedResponseJson {
        var forumMarket: MarketJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once. A repeated key is read again, and the last value
                // wins.
                0 -> forumMarket = forumMarketAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("forum_market", "forum_market", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is checked only after endObject, so a body without the key throws.
        return MarkMarketAsEndedResponseJson(
            forum_market =
            forumMarket ?: throw Util.missingProperty("forum_market", "forum_market", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MarkMarketAsEndedResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value_.forum_market)
        writer.endObject()
    }

    /**
     * Capacity 51 is the exact length: 21 for the prefix, 29 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("MarkMarketAsEndedResponseJson").append(')')
    }
}
