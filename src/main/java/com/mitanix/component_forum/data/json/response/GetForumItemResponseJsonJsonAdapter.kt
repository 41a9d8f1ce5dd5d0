/*
 * Reads and writes GetForumItemResponseJson, whose four fields are all optional and nullable.
 * fromJson stores each recognized value, JSON null included, and clears that field's bit in mask0.
 * After the object closes, the mask decides between two paths: calling the plain constructor, or
 * finding the Kotlin defaults constructor by reflection and telling it which fields to default.
 * toJson writes all four keys, passing nulls on to the delegate adapters.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetForumItemResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetForumItemResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum_market", "offer", "news",
      "forum_post")

  private val forumMarketAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java,
      emptySet(), "forum_market")

  private val offerAdapter: JsonAdapter<SpecialOfferJson?> = moshi.adapter(SpecialOfferJson::class.java,
      emptySet(), "offer")

  private val newsAdapter: JsonAdapter<NewsJson?> = moshi.adapter(NewsJson::class.java, emptySet(),
      "news")

  private val forumPostAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java,
      emptySet(), "forum_post")

  @Volatile
  private var constructorRef: Constructor<GetForumItemResponseJson>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"GetForumItemResponseJson"})"

  override fun fromJson(reader: JsonReader): GetForumItemResponseJson {
    reader.beginObject()
    var forum_market: MarketJson? = null
    var offer: SpecialOfferJson? = null
    var news: NewsJson? = null
    var forum_post: PostJson? = null
    // mask0 starts with every bit set. Bit n stays set while parameter n has not been read, which
    // tells the defaults constructor to use the default for that parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          forum_market = forumMarketAdapter.fromJson(reader)
          // Clears bit 0. Unlike the required-field adapters, this path accepts a JSON null and
          // stores it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          offer = offerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          news = newsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          forum_post = forumPostAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low four bits are ever cleared, so the upper bits stay set. Example: if only
    // "offer" and "news" arrive, mask0 is -1 with bits 1 and 2 cleared, i.e. 0xfffffff9. That
    // differs from 0xfffffff0, so the reflective path runs, and the still-set bits 0 and 3 make
    // forum_market and forum_post take their defaults.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GetForumItemResponseJson(
          forum_market = forum_market,
          offer = offer,
          news = news,
          forum_post = forum_post
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GetForumItemResponseJson> =
          this.constructorRef ?:
              GetForumItemResponseJson::class.java.getDeclaredConstructor(MarketJson::class.java,
              SpecialOfferJson::class.java, NewsJson::class.java, PostJson::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The trailing mask0 and null fill the two extra parameters of the defaults constructor, the
      // int mask and the marker slot.
      localConstructor.newInstance(
          forum_market,
          offer,
          news,
          forum_post,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetForumItemResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_market")
    forumMarketAdapter.toJson(writer, value_.forum_market)
    writer.name("offer")
    offerAdapter.toJson(writer, value_.offer)
    writer.name("news")
    newsAdapter.toJson(writer, value_.news)
    writer.name("forum_post")
    forumPostAdapter.toJson(writer, value_.forum_post)
    writer.endObject()
  }
}
