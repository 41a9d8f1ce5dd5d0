/*
 * Reads and writes SettingsApp as a JSON object with one key, passing the string value to an
 * adapter obtained from Moshi. On read, unknown keys are skipped; on write, the key is always
 * emitted.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SettingsAppJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SettingsApp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minimalAndroidVersion")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "minimalAndroidVersion")

  public override fun fromJson(reader: JsonReader): SettingsApp {
    var minimalAndroidVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched option, or -1 for any other key, whose name
      // and value are then dropped.
      when (reader.selectName(options)) {
        0 -> minimalAndroidVersion = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, minimalAndroidVersion stays null.
    return SettingsApp(
        minimalAndroidVersion = minimalAndroidVersion
    )
  }

  public override fun toJson(writer: JsonWriter, value: SettingsApp?) {
    // A null top-level value throws here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimalAndroidVersion")
    stringAdapter.toJson(writer, value.minimalAndroidVersion)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SettingsApp").append(')') }
}
