/*
 * Reads and writes GetReceptionResponseJson as a JSON object with a single optional "receptions"
 * array. The array is parsed through Moshi's adapter for List<ReceptionJson>. Other keys are
 * skipped, and an absent or null array gives a null field.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetReceptionResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetReceptionResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("receptions")

  private val listOfReceptionJsonAdapter: JsonAdapter<List<ReceptionJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReceptionJson::class.java),
      emptySet(), "receptions")

  /**
   * 46 is the exact result length: 21 prefix characters, 24 for the class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetReceptionResponseJson").append(')')
    }

  override fun fromJson(reader: JsonReader): GetReceptionResponseJson {
    var receptions: List<ReceptionJson>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check applies here; a repeated key overwrites the earlier list.
        0 -> receptions = listOfReceptionJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetReceptionResponseJson(
      receptions = receptions
    )
  }

  /**
   * Throws on a null value instead of writing null; for a non-null value the single key is always
   * written.
   */
  override fun toJson(writer: JsonWriter, value: GetReceptionResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("receptions")
    listOfReceptionJsonAdapter.toJson(writer, value.receptions)
    writer.endObject()
  }
}
