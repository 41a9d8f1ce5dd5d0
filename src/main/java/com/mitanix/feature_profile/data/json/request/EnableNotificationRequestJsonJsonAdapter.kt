/*
 * Moshi adapter for EnableNotificationRequestJson, built around the single enabled key. fromJson
 * scans the object, skips unknown keys and demands a non-null boolean, and toJson writes exactly
 * one key. The field is a non-null Boolean, so input that lacks it or holds null fails with an
 * error naming enabled.
 */
package com.mitanix.feature_profile.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EnableNotificationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnableNotificationRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  /**
   * The primitive boolean type is used because the field can never be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  override fun fromJson(reader: JsonReader): EnableNotificationRequestJson {
    // This local stays nullable only while scanning, so a missing key can be detected and reported
    // after endObject.
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> enabled = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enabled", "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnableNotificationRequestJson(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: EnableNotificationRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    this.booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("EnableNotificationRequestJson")
          .append(')')
    }
}
