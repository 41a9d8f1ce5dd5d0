/*
 * Converts a stream item between JSON and StreamItemJson with Moshi, handing each field to an
 * adapter fetched from the Moshi instance at construction. fromJson walks the object's keys,
 * matches each against a fixed name table and keeps the values in locals before building the item,
 * so key order in the input does not matter. toJson writes the fields back in a fixed order under
 * the same names.
 */
package com.mitanix.component_forum.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ACTUAL_WITHOUT_EXPECT", "unused", "DEPRECATION", "UNCHECKED_CAST", "LocalVariableName",
    "ReplaceArrayOfWithLiteral", "SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
public class StreamItemJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamItemJson>() {
    /**
     * Order matters: selectName returns the position of a matched name in this table, and the when
     * branches in fromJson rely on these positions, from 0 for id to 6 for forum_post.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "datetime_label",
        "news", "forum_market", "offer", "forum_post")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val datetimeLabelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "datetime_label")

    private val newsAdapter: JsonAdapter<NewsJson?> = moshi.adapter(NewsJson::class.java, emptySet(),
        "news")

    private val forumMarketAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java,
        emptySet(), "forum_market")

    private val offerAdapter: JsonAdapter<SpecialOfferJson?> = moshi.adapter(SpecialOfferJson::class.java,
        emptySet(), "offer")

    private val forumPostAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java,
        emptySet(), "forum_post")

    /**
     * Expects the reader to be at the start of an object. If a key repeats in the input, the later
     * value wins, since each branch only reassigns its local.
     */
    override fun fromJson(reader: JsonReader): StreamItemJson {
        var id: Long? = null
        var type: String? = null
        var datetime_label: String? = null
        var news: NewsJson? = null
        var forum_market: MarketJson? = null
        var offer: SpecialOfferJson? = null
        var forum_post: PostJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id or type throws here. A key that is missing is
                // caught only after the loop by missingProperty, so the two failures give
                // different messages.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // These five fields treat null and absence the same way: the local stays null in
                // both cases.
                2 -> datetime_label = datetimeLabelAdapter.fromJson(reader)
                3 -> news = newsAdapter.fromJson(reader)
                4 -> forum_market = forumMarketAdapter.fromJson(reader)
                5 -> offer = offerAdapter.fromJson(reader)
                6 -> forum_post = forumPostAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the id or type key never appeared, construction fails here and the error names the
        // field.
        return StreamItemJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            datetime_label = datetime_label,
            news = news,
            forum_market = forum_market,
            offer = offer,
            forum_post = forum_post
        )
    }

    override fun toJson(writer: JsonWriter, value: StreamItemJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field name is written, the five nullable ones included; whether a null value shows
        // up or is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("datetime_label")
        datetimeLabelAdapter.toJson(writer, value.datetime_label)
        writer.name("news")
        newsAdapter.toJson(writer, value.news)
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value.forum_market)
        writer.name("offer")
        offerAdapter.toJson(writer, value.offer)
        writer.name("forum_post")
        forumPostAdapter.toJson(writer, value.forum_post)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of the result: 21 characters for the prefix, 14 for the
     * type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StreamItemJson").append(')')
    }
}
