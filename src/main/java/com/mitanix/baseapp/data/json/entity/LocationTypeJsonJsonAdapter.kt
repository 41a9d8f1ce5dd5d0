/*
 * Converts LocationTypeJson to and from a JSON object with two required fields. fromJson collects
 * id and name into nullable locals while scanning keys and skips unknown keys. After the object
 * closes, it fails if either field was never seen. No default-argument path exists, because
 * neither field has a default.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationTypeJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LocationTypeJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): LocationTypeJson {
    // Here null means the key has not been seen yet, not a JSON null value.
    var id: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id fails at once as an unexpected null, while a missing id key is
          // caught after the loop.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
      }
    }
    reader.endObject()
    // Id is checked first, so when both keys are missing the error names id.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    } else {
      return LocationTypeJson(
          id = id,
          name = name ?: throw Util.missingProperty("name", "name", reader)
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationTypeJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)

    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LocationTypeJson").append(')') }
}
