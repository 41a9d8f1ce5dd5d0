/*
 * Reads and writes ReservationAddOnOptionJson with Moshi. The keys id and label are decoded by
 * their own nullable delegate adapters, and any other key is skipped. Neither property has a
 * default, so a missing key leaves null and the constructor is called directly.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationAddOnOptionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationAddOnOptionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val labelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "label")

  override fun fromJson(reader: JsonReader): ReservationAddOnOptionJson {
    var id: Int? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value.
      when (reader.selectName(this.options)) {
        0 -> id = this.idAdapter.fromJson(reader)
        1 -> label = this.labelAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationAddOnOptionJson(
      id = id,
      label = label
    )
  }

  /**
   * Throws when the object itself is null. A null id or label is written only if the writer
   * serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value: ReservationAddOnOptionJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value.id)
    writer.name("label")
    this.labelAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  /**
   * Capacity 48 matches the result's length: 21 + 26 + 1 characters.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ReservationAddOnOptionJson").append(')') }
}
