/*
 * Maps EnablePreCallElevatorsRequestJson to and from the single precall_elevators JSON key for
 * Moshi. The Kotlin property keeps the underscore name, so the key and the field match exactly in
 * both directions. Reading scans the object, skips other keys and throws unless it finds a
 * non-null boolean. Writing always emits the one key.
 */
package com.mitanix.feature_profile.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EnablePreCallElevatorsRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnablePreCallElevatorsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("precall_elevators")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "precall_elevators")

  override fun fromJson(reader: JsonReader): EnablePreCallElevatorsRequestJson {
    // The local uses camel case, and it is passed as precall_elevators when the object is built.
    var precallElevators: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> precallElevators = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("precall_elevators", "precall_elevators", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"precall_elevators": true, "x": 1} gives precall_elevators = true, and the x
    // entry is skipped.
    return EnablePreCallElevatorsRequestJson(
        precall_elevators = precallElevators ?: throw
            Util.missingProperty("precall_elevators", "precall_elevators", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: EnablePreCallElevatorsRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("precall_elevators")
    this.booleanAdapter.toJson(writer, value.precall_elevators)
    writer.endObject()
  }

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("EnablePreCallElevatorsRequestJson")
          .append(')')
    }
}
