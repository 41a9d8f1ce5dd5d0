/*
 * Converts PagingJson to and from a JSON object whose two fields are both required. fromJson scans
 * the keys, reads is_last and total_items with primitive adapters, and skips unknown keys. After
 * the object closes, it throws for any field that never appeared. toJson writes is_last and then
 * total_items.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PagingJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PagingJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("is_last", "total_items")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "is_last")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total_items")

  override fun fromJson(reader: JsonReader): PagingJson {
    // These stay null until their key is read, which is how missing keys are found after the loop.
    var isLast: Boolean? = null
    var totalItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here fails at once, since the field cannot hold null.
          isLast = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_last", "is_last", reader)
        }
        1 -> {
          // A non-integer value such as 1.5 fails in the Int adapter rather than being truncated.
          totalItems = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("total_items", "total_items", reader)
        }
      }
    }
    reader.endObject()
    // When both keys are missing, only is_last is reported, because it is checked first.
    if (isLast == null) {
      throw Util.missingProperty("is_last", "is_last", reader)
    } else if (totalItems == null) {
      throw Util.missingProperty("total_items", "total_items", reader)
    } else {
      return PagingJson(
          is_last = isLast,
          total_items = totalItems
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PagingJson?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("is_last")
    // Both fields are primitives, so each write emits a concrete value, never null.
    booleanAdapter.toJson(writer, value_.is_last)

    writer.name("total_items")
    intAdapter.toJson(writer, value_.total_items)

    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PagingJson").append(')') }
}
