/*
 * Converts NotificationPermissionJson to and from JSON for Moshi. fromJson walks the object one
 * key at a time, matches each name against a prebuilt options table and hands values to shared
 * String and Boolean adapters. toJson writes the three keys in a fixed order. Because every field
 * is nullable, neither direction rejects missing or null values.
 */
package com.mitanix.feature_profile.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationPermissionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationPermissionJson>() {
  /**
   * Positions 0, 1 and 2 in this table are the case numbers in fromJson, so reordering the names
   * means reordering the cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "enabled",
      "name")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * The boxed Boolean type lets enabled hold null, matching the nullable field.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  override fun fromJson(reader: JsonReader): NotificationPermissionJson {
    var uuid: String? = null
    var enabled: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> uuid = this.stringAdapter.fromJson(reader)
        1 -> enabled = this.booleanAdapter.fromJson(reader)
        2 -> name = this.stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped together with its name, so extra keys in the input do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationPermissionJson(
        uuid = uuid,
        enabled = enabled,
        name = name
        )
  }

  override fun toJson(writer: JsonWriter, value: NotificationPermissionJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    // A null field is written through the writer's null handling, so whether its key appears
    // depends on the writer's serializeNulls setting.
    this.stringAdapter.toJson(writer, value.uuid)
    writer.name("enabled")
    this.booleanAdapter.toJson(writer, value.enabled)
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("NotificationPermissionJson")
          .append(')')
    }
}
