/*
 * Converts LicensePlateJson to and from a JSON object using Moshi. fromJson matches each key
 * against the options table and fills local variables, so keys that are absent stay null. toJson
 * writes the three names in a fixed order and hands each value to the shared adapters.
 */
package com.mitanix.component_parking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * // JsonClass annotation value:
 * @JsonClass(generateAdapter = true)
 * data class LicensePlateJson(
 *   var license_plate: String?,
 *   var default: Boolean?,
 *   var uuid: String?
 * )
 * ```
 */
public class LicensePlateJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<LicensePlateJson>() {
  /**
   * These indexes match the branches in fromJson: 0 is license_plate, 1 is default and 2 is uuid.
   * Reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("license_plate", "default",
      "uuid")

  /**
   * Reused for both license_plate and uuid, since both are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "license_plate")

  /**
   * javaObjectType gives the boxed Boolean, so default can hold null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "default")



  /**
   * A repeated key overwrites the earlier value. For example, {"uuid":"a","x":1} yields
   * license_plate null, default null and uuid "a".
   */
  override fun fromJson(reader: JsonReader): LicensePlateJson {
    var license_plate: String? = null
    var default: Boolean? = null
    var uuid: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> license_plate = stringAdapter.fromJson(reader)
        1 -> default = booleanAdapter.fromJson(reader)
        2 -> uuid = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown value, so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // After the loop ends, the reader sits on the closing brace, which this call consumes.
    reader.endObject()
    return LicensePlateJson(
        license_plate = license_plate,
        default = default,
        uuid = uuid
        )
  }


  /**
   * A null value throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: LicensePlateJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("license_plate")
    stringAdapter.toJson(writer, value.license_plate)
    writer.name("default")
    booleanAdapter.toJson(writer, value.default)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  /**
   * The buildString argument only presizes the buffer.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LicensePlateJson").append(')') }
}
