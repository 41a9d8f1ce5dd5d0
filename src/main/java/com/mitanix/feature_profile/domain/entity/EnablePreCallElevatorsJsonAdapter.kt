/*
 * Converts EnablePreCallElevators to and from a JSON object with a single boolean field,
 * precall_elevators. Reading checks each key against a fixed options table, hands the value to
 * Moshi's boolean adapter, and builds the object only after the whole JSON object has been read.
 * Writing emits that same single field.
 */
package com.mitanix.feature_profile.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EnablePreCallElevatorsJsonAdapter(moshi: Moshi) :
        JsonAdapter<EnablePreCallElevators>() {
  private val options: JsonReader.Options = JsonReader.Options.of("precall_elevators")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "precall_elevators")

  override fun fromJson(reader: JsonReader): EnablePreCallElevators {
    var precall_elevators: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for precall_elevators and -1 for any other key, so unknown keys are
      // skipped rather than rejected.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is an error here, while a repeated key just overwrites the
          // earlier value.
          precall_elevators = booleanAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("precall_elevators", "precall_elevators", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the local stays null and a missing-property error is thrown, so
    // {} fails to parse.
    return EnablePreCallElevators(
        precall_elevators = precall_elevators ?: throw
                Util.missingProperty("precall_elevators", "precall_elevators", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EnablePreCallElevators?) {
    // A null value is rejected here, so callers must wrap the adapter with nullSafe() to write
    // nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("precall_elevators")
    booleanAdapter.toJson(writer, value.precall_elevators)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EnablePreCallElevators").append(')')
    }
}
