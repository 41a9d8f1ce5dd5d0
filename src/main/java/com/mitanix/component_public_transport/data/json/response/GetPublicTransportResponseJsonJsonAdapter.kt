/*
 * Converts between JSON objects and GetPublicTransportResponseJson. Reading matches each field
 * name against a single option, hands the list to a Moshi list adapter and skips unknown names. It
 * fails if transports is null or absent. Writing emits the same single field.
 */
package com.mitanix.component_public_transport.data.json.response

import com.mitanix.component_public_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GetPublicTransportResponseJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetPublicTransportResponseJson>() {
  /**
   * Index 0 of this option set is the only name fromJson handles; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transports")

  private val transportsAdapter: JsonAdapter<List<PublicTransportJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PublicTransportJson::class.java), emptySet(), "transports")

  override fun fromJson(reader: JsonReader): GetPublicTransportResponseJson {
    var transports: List<PublicTransportJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, before the missing-property check is reached.
        0 -> transports = transportsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("transports", "transports", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, transports is still null and parsing fails as a missing property.
    return GetPublicTransportResponseJson(
        transports = transports ?: throw Util.missingProperty("transports", "transports", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPublicTransportResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transports")
    transportsAdapter.toJson(writer, value.transports)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GetPublicTransportResponseJson").append(')') }
}
