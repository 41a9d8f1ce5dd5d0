/*
 * Reads and writes GetSettingsResponseJson with Moshi, handing the nested payload to the adapter
 * Moshi resolves for SettingsDataResponseJson. fromJson walks the object once, matches keys
 * against the precomputed options and skips unknown ones. toJson writes the single data field
 * back.
 */
package com.mitanix.component_settings.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetSettingsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetSettingsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<SettingsDataResponseJson> =
      moshi.adapter(SettingsDataResponseJson::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): GetSettingsResponseJson {
    var data: SettingsDataResponseJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null under data throws here at once. If the key appears twice, the last value
          // wins.
          data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point without ever seeing a data key throws a missing-property error, so no
    // object is built without its payload.
    return GetSettingsResponseJson(
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetSettingsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GetSettingsResponseJson").append(')') }
}
