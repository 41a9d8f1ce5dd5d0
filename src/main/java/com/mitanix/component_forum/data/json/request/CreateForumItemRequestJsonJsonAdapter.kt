/*
 * Reads and writes the create-item request with Moshi. Both constructor parameters have defaults,
 * so fromJson records in a bitmask which keys were present. Unless both were seen, it builds the
 * object through the Kotlin defaults constructor, found by reflection and cached for later calls.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ACTUAL_WITHOUT_EXPECT", "unused", "DEPRECATION", "UNCHECKED_CAST", "LocalVariableName",
    "ReplaceArrayOfWithLiteral", "SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
public class CreateForumItemRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateForumItemRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("forum_post", "forum_market")

    private val forumPostAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java,
        emptySet(), "forum_post")

    private val forumMarketAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java,
        emptySet(), "forum_market")

    @Volatile
    private var constructorRef: Constructor<CreateForumItemRequestJson>? = null

    override fun fromJson(reader: JsonReader): CreateForumItemRequestJson {
        var forum_post: PostJson? = null
        var forum_market: MarketJson? = null
        reader.beginObject()
        // Bit i stays set while parameter i has not been read. The mask starts at -1, with every
        // bit set; reading forum_post clears bit 0 and reading forum_market clears bit 1. An
        // explicit JSON null still clears the bit, so it counts as given.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    forum_post = forumPostAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    forum_market = forumMarketAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, which means both keys appeared, so the plain
        // constructor is called.
        if (mask0 == 0xFFFFFFFC.toInt()) {
             // All parameters with defaults are set, invoke the constructor directly
            return CreateForumItemRequestJson(
                forum_post = forum_post,
                forum_market = forum_market
            )
        } else {
            // Example: if only forum_post is present, mask0 is 0xFFFFFFFE, and bit 1, still set,
            // tells the defaults constructor to use the default for forum_market. The last two
            // arguments are that mask and the marker slot, passed as null.
            val localConstructor: Constructor<CreateForumItemRequestJson> =
                    this.constructorRef ?: CreateForumItemRequestJson::class.java.getDeclaredConstructor(
                    PostJson::class.java, MarketJson::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                forum_post,
                forum_market,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CreateForumItemRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written; a null part goes through its nullable adapter, and the
        // writer's serializeNulls setting decides whether it appears.
        writer.beginObject()
        writer.name("forum_post")
        forumPostAdapter.toJson(writer, value.forum_post)
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value.forum_market)
        writer.endObject()
    }

    /**
     * 48 = 21 + 26 + 1, the exact length of the result.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CreateForumItemRequestJson").append(')')
    }
}
