/*
 * Converts PageJson to and from a JSON object with Moshi, using adapters fetched once at
 * construction for the id and the image list. fromJson reads names in any order into locals and
 * builds the object only after the whole JSON object is consumed. toJson always writes id first,
 * then images.
 */
package com.mitanix.baseapp.data.json

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PageJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "images")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, setOf(), "id")

  private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), setOf(),
      "images")

  public override fun fromJson(reader: JsonReader): PageJson {
    var id: Long? = null
    var images: List<ImageJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> images = imagesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id throws only here, after the object is read. For example {"images":[]} fails,
    // while {"id":5,"x":1} gives PageJson(5, null).
    return PageJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PageJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact length: 21 for the prefix, 8 for the name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PageJson").append(')') }
}
