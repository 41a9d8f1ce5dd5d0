/*
 * Reads and writes the edit-market request with Moshi, passes the nested market to the MarketJson
 * adapter and skips unknown input keys.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ACTUAL_WITHOUT_EXPECT", "unused", "DEPRECATION", "UNCHECKED_CAST", "LocalVariableName",
    "ReplaceArrayOfWithLiteral", "SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
public class EditForumMarketRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditForumMarketRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("forum_market")

    private val forumMarketAdapter: JsonAdapter<MarketJson> =
            moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

    override fun fromJson(reader: JsonReader): EditForumMarketRequestJson {
        var forum_market: MarketJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The market is required: a JSON null throws here and a missing key throws after
                // the loop, so a decoded request always holds a market.
                0 -> forum_market = forumMarketAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("forum_market", "forum_market", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditForumMarketRequestJson(
            forum_market = forum_market ?: throw Util.missingProperty("forum_market", "forum_market",
                    reader)
        )
    }

    /**
     * Expects a non-null request; to write null, wrap this adapter with nullSafe(). The output is
     * an object with the single key forum_market.
     */
    override fun toJson(writer: JsonWriter, value: EditForumMarketRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value.forum_market)
        writer.endObject()
    }

    /**
     * 48 = 21 + 26 + 1, the exact length of the result.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("EditForumMarketRequestJson").append(')')
    }
}
