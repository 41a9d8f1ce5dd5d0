/*
 * Translates EditForumMarketResponseJson to and from a JSON object carrying one field,
 * forum_market, and hands its value to a MarketJson adapter taken from Moshi at construction.
 * fromJson loops over the keys, drops unknown ones and throws when forum_market is null or
 * missing. toJson writes just that field.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditForumMarketResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditForumMarketResponseJson>() {

    /**
     * "forum_market" matches as 0 in selectName; every other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_market")
    private val marketAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

    override fun fromJson(reader: JsonReader): EditForumMarketResponseJson {
        reader.beginObject()

        var marketJson: MarketJson? = null
        // Keys can come in any order, and a duplicate forum_market overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    marketJson = marketAdapter.fromJson(reader)
                    if (marketJson == null) {
                        throw Util.unexpectedNull("forum_market", "forum_market", reader)
                    }
                }
                -1 -> {
                    // Skipping the name and then the value keeps unknown keys from breaking the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (marketJson == null) {
            throw Util.missingProperty("forum_market", "forum_market", reader)
        }

        return EditForumMarketResponseJson(marketJson)
    }

    override fun toJson(writer: JsonWriter, value: EditForumMarketResponseJson?) {
        // Writing null is not supported here; nullSafe() is needed for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_market")
        marketAdapter.toJson(writer, value.forum_market)
        writer.endObject()
    }

    override fun toString(): String {
        // 22 is the 21-character "GeneratedJsonAdapter(" plus ')'.
        return buildString(22 + "EditForumMarketResponseJson".length) {
            append("GeneratedJsonAdapter(").append("EditForumMarketResponseJson").append(')')
        }
    }
}
