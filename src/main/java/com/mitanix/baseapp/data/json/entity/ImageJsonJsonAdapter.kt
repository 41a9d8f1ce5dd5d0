/*
 * Converts ImageJson to and from a JSON object. fromJson matches each key to an index in options,
 * passes the value to the shared Long or String adapter, and skips unknown keys. A bit mask
 * records which keys appeared, so missing fields fall back to their declared defaults. toJson
 * always writes all three keys in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ImageJson>() {
  /**
   * The index order here must match the branches in fromJson: 0 is id, 1 is url and 2 is
   * thumbnail_pattern.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "thumbnail_pattern")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * This adapter is used for both url and thumbnail_pattern.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * Holds the default-argument constructor after the first reflective lookup. Volatile makes it
   * visible across threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ImageJson>? = null

  override fun fromJson(reader: JsonReader): ImageJson {
    var id: Long? = null
    var url: String? = null
    var thumbnailPattern: String? = null
    reader.beginObject()
    // All bits start set, and each key that is read clears its bit. A JSON null still clears the
    // bit, so that field gets null rather than its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed, name and value, so the loop can go on to the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          thumbnailPattern = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // When all three keys appeared, the mask is exactly 0xFFFFFFF8. With only id and url present,
    // bit 2 is still set and the mask is 0xFFFFFFFC, so the else branch runs.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      return ImageJson(
          id = id,
          url = url,
          thumbnail_pattern = thumbnailPattern
      )
    } else {
      // Reflectively invoke synthetic constructor to handle default values correctly
      val localConstructor: Constructor<ImageJson> = this.constructorRef ?:
          ImageJson::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
      // The final null fills the marker parameter, and the bits still set in mask0 choose which
      // arguments are replaced by defaults.
      return localConstructor.newInstance(
          id,
          url,
          thumbnailPattern,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ImageJson?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)

    writer.name("url")
    stringAdapter.toJson(writer, value_.url)

    writer.name("thumbnail_pattern")
    stringAdapter.toJson(writer, value_.thumbnail_pattern)

    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ImageJson").append(')') }
}
