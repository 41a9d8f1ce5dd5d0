/*
 * Reads and writes ParkingSettingsModule as a JSON object with the keys enabled and
 * guestInvitation, skipping any other key. Neither constructor parameter has a default, so absent
 * keys become null and construction is always direct.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSettingsModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingSettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "guestInvitation")

  /**
   * One Boolean adapter is shared by both fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * Keys may appear in any order; indices 0 and 1 follow the order in options. A repeated key
   * keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ParkingSettingsModule {
    var enabled: Boolean? = null
    var guestInvitation: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        1 -> guestInvitation = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ParkingSettingsModule(
        enabled = enabled,
        guestInvitation = guestInvitation,
    )
  }

  /**
   * Throws on null; wrap with nullSafe() for nullable values. Both names are written, enabled
   * first.
   */
  override fun toJson(writer: JsonWriter, value: ParkingSettingsModule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("guestInvitation")
    booleanAdapter.toJson(writer, value.guestInvitation)
    writer.endObject()
  }

  /**
   * The capacity 43 is 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ParkingSettingsModule").append(')')
    }
}
