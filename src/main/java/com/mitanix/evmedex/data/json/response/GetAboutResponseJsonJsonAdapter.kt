/*
 * Turns GetAboutResponseJson into JSON and back, handing the about value to Moshi's AboutJson
 * adapter. Reading walks the object once, skips unknown keys, keeps the last about seen and fails
 * if none was found; writing emits just the about key.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.evmedex.data.json.entity.AboutJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class GetAboutResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetAboutResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("about")

  /**
   * Resolved once when this adapter is built and reused for every read and write; the last
   * argument only labels the field in Moshi's error messages.
   */
  private val aboutAdapter: JsonAdapter<AboutJson> = moshi.adapter(AboutJson::class.java,
      emptySet(), "about")

  override fun fromJson(reader: JsonReader): GetAboutResponseJson {
    var about: AboutJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once, while an absent key is caught after the loop; both cases
        // throw JsonDataException.
        0 -> about = aboutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("about", "about",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetAboutResponseJson(
        about ?: throw Util.missingProperty("about", "about", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetAboutResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("about")
    aboutAdapter.toJson(writer, value.about)
    writer.endObject()
  }

  /**
   * Capacity 42 fits the label exactly: 21 characters of prefix, 20 of type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("GetAboutResponseJson").append(')')
  }
}
