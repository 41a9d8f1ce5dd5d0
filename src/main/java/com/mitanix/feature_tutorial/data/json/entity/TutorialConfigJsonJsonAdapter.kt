/*
 * Reads and writes TutorialConfigJson with Moshi, passing each field to a nullable String adapter
 * or a boxed Boolean adapter. fromJson walks the object's keys and matches them by index against a
 * fixed options list. An absent or null field leaves null in the result. toJson writes both names
 * every time, even when a value is null.
 */
package com.mitanix.feature_tutorial.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TutorialConfigJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TutorialConfigJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "enabled")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * javaObjectType requests the boxed Boolean adapter, so a JSON null for enabled reads as null
   * instead of failing as a primitive would.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "enabled")

  override fun fromJson(reader: JsonReader): TutorialConfigJson {
    var name: String? = null
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options: 0 is name, 1 is enabled and -1 is any other key.
      // For example, {"id":3} is skipped.
      when (reader.selectName(this.options)) {
        0 -> name = this.stringAdapter.fromJson(reader)
        1 -> enabled = this.booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TutorialConfigJson(
        name = name,
        enabled = enabled
    )
  }

  override fun toJson(writer: JsonWriter, value: TutorialConfigJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("enabled")
    this.booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(")
      append("TutorialConfigJson")
      append(')')
    }
}
