/*
 * Converts between the JSON object for a news item and NewsJson, reading with Moshi's streaming
 * JsonReader and writing with JsonWriter. The constructor fetches one delegate adapter per value
 * type from the supplied Moshi, and both fromJson and toJson send each property through those
 * shared delegates. fromJson matches keys against a fixed option table, gathers the values in
 * local variables and then builds NewsJson in a single call. toJson writes the keys back in that
 * same table order.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Keeps no state beyond the delegate adapters fetched at construction, so one instance is reused
 * for every read and write. The Moshi passed in must be able to supply adapters for ImageJson and
 * the other value types below.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST", "unused")
class NewsJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsJson>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * depend on this order. For example, "author_email" is index 8 and "read" is 18, and inserting a
   * name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "date", "date_expiration", "date_humanized", "author_name", "author_surname", "author_email",
      "author_phone", "author_uri", "location_name", "location_address", "number_of_files",
      "images", "news_category", "comments_total", "comments_new", "read")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One String adapter serves all twelve string fields; the trailing "name" label only names the
   * first field that uses it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Uses the boxed Integer type so a JSON null can come back as null; number_of_files,
   * comments_total and comments_new share this adapter.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number_of_files")

  private val imagesAdapter: JsonAdapter<List<ImageJson>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageJson::class.java), emptySet(), "images")

  /**
   * Because the type is Any, news_category is read into Moshi's generic structures (maps, lists,
   * strings, doubles, booleans) rather than a fixed class.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "news_category")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "read")

  /**
   * Reads one JSON object in which any key may be absent; only id is required.
   */
  override fun fromJson(reader: JsonReader): NewsJson {
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var date: String? = null
    var date_expiration: String? = null
    var date_humanized: String? = null
    var author_name: String? = null
    var author_surname: String? = null
    var author_email: String? = null
    var author_phone: String? = null
    var author_uri: String? = null
    var location_name: String? = null
    var location_address: String? = null
    var number_of_files: Int? = null
    var images: List<ImageJson>? = null
    var news_category: Any? = null
    var comments_total: Int? = null
    var comments_new: Int? = null
    var read: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is the only required key: a null result from the delegate throws here, and a missing
        // key throws when the object is built below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Every other property accepts null and stays null when its key never appears; a repeated
        // key overwrites the earlier value.
        1 -> name = stringAdapter.fromJson(reader)
        2 -> description = stringAdapter.fromJson(reader)
        3 -> date = stringAdapter.fromJson(reader)
        4 -> date_expiration = stringAdapter.fromJson(reader)
        5 -> date_humanized = stringAdapter.fromJson(reader)
        6 -> author_name = stringAdapter.fromJson(reader)
        7 -> author_surname = stringAdapter.fromJson(reader)
        8 -> author_email = stringAdapter.fromJson(reader)
        9 -> author_phone = stringAdapter.fromJson(reader)
        10 -> author_uri = stringAdapter.fromJson(reader)
        11 -> location_name = stringAdapter.fromJson(reader)
        12 -> location_address = stringAdapter.fromJson(reader)
        13 -> number_of_files = integerAdapter.fromJson(reader)
        14 -> images = imagesAdapter.fromJson(reader)
        15 -> news_category = anyAdapter.fromJson(reader)
        16 -> comments_total = integerAdapter.fromJson(reader)
        17 -> comments_new = integerAdapter.fromJson(reader)
        18 -> read = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value unread, so skipValue consumes it, including any nested
          // object or array, and the next selectName then starts on a name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the caller's reader continues after this object.
    reader.endObject()
    // Every field is passed explicitly, so an absent key reaches NewsJson as null instead of
    // leaving any constructor default in effect.
    return NewsJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        description = description,
        date = date,
        date_expiration = date_expiration,
        date_humanized = date_humanized,
        author_name = author_name,
        author_surname = author_surname,
        author_email = author_email,
        author_phone = author_phone,
        author_uri = author_uri,
        location_name = location_name,
        location_address = location_address,
        number_of_files = number_of_files,
        images = images,
        news_category = news_category,
        comments_total = comments_total,
        comments_new = comments_new,
        read = read
    )
  }

  /**
   * Writes every property in option order, including null ones. How a null is emitted is left to
   * the writer, which by Moshi's default drops the key unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value: NewsJson?) {
    // Rejects a null NewsJson outright; to write a JSON null, this adapter has to be wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("date_expiration")
    stringAdapter.toJson(writer, value.date_expiration)
    writer.name("date_humanized")
    stringAdapter.toJson(writer, value.date_humanized)
    writer.name("author_name")
    stringAdapter.toJson(writer, value.author_name)
    writer.name("author_surname")
    stringAdapter.toJson(writer, value.author_surname)
    writer.name("author_email")
    stringAdapter.toJson(writer, value.author_email)
    writer.name("author_phone")
    stringAdapter.toJson(writer, value.author_phone)
    writer.name("author_uri")
    stringAdapter.toJson(writer, value.author_uri)
    writer.name("location_name")
    stringAdapter.toJson(writer, value.location_name)
    writer.name("location_address")
    stringAdapter.toJson(writer, value.location_address)
    writer.name("number_of_files")
    integerAdapter.toJson(writer, value.number_of_files)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("news_category")
    // Writing Any uses the adapter for the value's runtime class, so a map that fromJson read is
    // written back as an object.
    anyAdapter.toJson(writer, value.news_category)
    writer.name("comments_total")
    integerAdapter.toJson(writer, value.comments_total)
    writer.name("comments_new")
    integerAdapter.toJson(writer, value.comments_new)
    writer.name("read")
    booleanAdapter.toJson(writer, value.read)
    writer.endObject()
  }

  /**
   * A capacity of 30 fits the text exactly: the 21-character prefix, 8 characters for NewsJson and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("NewsJson").append(')') }
}
