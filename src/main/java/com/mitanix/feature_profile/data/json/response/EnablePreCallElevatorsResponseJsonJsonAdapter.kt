/*
 * Converts the pre-call elevators response to and from JSON. It uses one field-name table and the
 * EnablePreCallElevators adapter that Moshi supplies. On reading, only the "data" key is decoded,
 * and any other key is skipped together with its value. Both a null "data" value and a missing
 * "data" key raise an error. On writing, the object is emitted with just the "data" field.
 */
package com.mitanix.feature_profile.data.json.response

import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts [EnablePreCallElevatorsResponseJson] to and from JSON.
 */
class EnablePreCallElevatorsResponseJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<EnablePreCallElevatorsResponseJson>() {
  /**
   * Matching "data" yields index 0. Any other name yields -1 and goes to the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")
  private val elevatorsAdapter: JsonAdapter<EnablePreCallElevators> =
      moshi.adapter<EnablePreCallElevators>(EnablePreCallElevators::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): EnablePreCallElevatorsResponseJson {
    var data_: EnablePreCallElevators? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value is rejected at once. If the key appears twice, the later value wins.
        0 -> data_ = elevatorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, including a nested object or array, so the reader stays
          // positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end of the object without seeing "data" throws here.
    return EnablePreCallElevatorsResponseJson(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * A null value cannot be written directly and throws; nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: EnablePreCallElevatorsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    elevatorsAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * Capacity 56 matches "GeneratedJsonAdapter(EnablePreCallElevatorsResponseJson)": 21 + 34 + 1.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("EnablePreCallElevatorsResponseJson").append(')')
  }
}
