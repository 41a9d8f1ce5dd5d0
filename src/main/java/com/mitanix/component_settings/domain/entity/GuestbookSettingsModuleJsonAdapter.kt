/*
 * Reads and writes GuestbookSettingsModule as a JSON object with the key enabled and skips unknown
 * keys. Because the constructor has no defaults, a missing key yields enabled = null, and
 * construction is always direct.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestbookSettingsModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuestbookSettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * Duplicate enabled keys are all read, and the last value wins.
   */
  override fun fromJson(reader: JsonReader): GuestbookSettingsModule {
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GuestbookSettingsModule(
        enabled = enabled,
    )
  }

  /**
   * A null module throws; wrap with nullSafe() to allow it. The output always contains exactly the
   * enabled name.
   */
  override fun toJson(writer: JsonWriter, value: GuestbookSettingsModule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  /**
   * The capacity 45 is 21 + 23 + 1 characters.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GuestbookSettingsModule").append(')')
    }
}
