/*
 * Reads and writes CommunitySettingsModule as a JSON object with the key enabled and skips unknown
 * keys. The constructor has no defaults, so no mask or reflective constructor is needed.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommunitySettingsModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommunitySettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * A missing enabled key leaves the local null, so the module is built with enabled = null, not
   * false.
   */
  override fun fromJson(reader: JsonReader): CommunitySettingsModule {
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
    return CommunitySettingsModule(
        enabled = enabled,
    )
  }

  /**
   * Throws on a null module; use nullSafe() to write nulls. Only the enabled name is written.
   */
  override fun toJson(writer: JsonWriter, value: CommunitySettingsModule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  /**
   * The capacity 45 matches 21 + 23 + 1 characters of the result.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CommunitySettingsModule").append(')')
    }
}
