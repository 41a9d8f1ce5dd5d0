/*
 * Converts SettingsAppJson to and from a JSON object with Moshi's streaming reader and writer.
 * Both known keys share one string adapter. Any other key is skipped along with its value, and
 * toJson writes both keys in a fixed order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsAppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsAppJson>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("minimal_android_version", "minimal_ios_version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "minimal_android_version")

  override fun fromJson(reader: JsonReader): SettingsAppJson {
    var minimal_android_version: String? = null
    var minimal_ios_version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1. A key seen twice keeps its last value,
      // and a missing key stays null.
      when (reader.selectName(options)) {
        0 -> minimal_android_version = stringAdapter.fromJson(reader)
        1 -> minimal_ios_version = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed, because skipping only the name would leave the value to be read
          // as the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SettingsAppJson(
        minimal_android_version = minimal_android_version,
        minimal_ios_version = minimal_ios_version
    )
  }

  override fun toJson(writer: JsonWriter, value_: SettingsAppJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimal_android_version")
    stringAdapter.toJson(writer, value_.minimal_android_version)
    writer.name("minimal_ios_version")
    stringAdapter.toJson(writer, value_.minimal_ios_version)
    writer.endObject()
  }

  /**
   * The capacity of 37 is the exact length of the result: 21 for the prefix, 15 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SettingsAppJson").append(')')
    }
}
