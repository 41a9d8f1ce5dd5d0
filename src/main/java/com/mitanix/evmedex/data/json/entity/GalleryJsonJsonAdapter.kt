/*
 * Converts GalleryJson to and from a JSON object with keys id, title, type, rank and file, using
 * an adapter from Moshi for each value type. GalleryJson declares no default values, so fromJson
 * always calls its constructor directly and passes null for any absent optional key.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class GalleryJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GalleryJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type", "rank", "file")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The boxed Integer type is requested so that this adapter handles a nullable Int, which can
   * read and write JSON null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

  private val imageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "file")

  override fun fromJson(reader: JsonReader): GalleryJson {
    var id: Long? = null
    var title: String? = null
    var type: String? = null
    var rank: Int? = null
    var file: ImageJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          // An explicit null id throws at once; an absent id throws missingProperty when the
          // object is built.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        // title and type share one String adapter; an absent key and a null value both leave the
        // property null.
        1 -> title = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> rank = intAdapter.fromJson(reader)
        4 -> file = imageJsonAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return GalleryJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        type = type,
        rank = rank,
        file = file
    )
  }

  override fun toJson(writer: JsonWriter, value: GalleryJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("rank")
    // All five keys are written in declaration order, nulls included unless the writer drops them.
    intAdapter.toJson(writer, value.rank)
    writer.name("file")
    imageJsonAdapter.toJson(writer, value.file)
    writer.endObject()
  }

  /**
   * 33 is the 21-character prefix, 11 for GalleryJson and the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GalleryJson").append(')') }
}
