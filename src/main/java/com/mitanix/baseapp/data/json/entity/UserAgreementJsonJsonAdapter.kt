/*
 * Converts UserAgreementJson to and from a JSON object through Moshi. Each field is handed to a
 * String or Boolean adapter taken from the supplied Moshi instance. Reading gathers both fields
 * into nullable locals and builds the object only after the whole JSON object has been consumed.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [UserAgreementJson].
 */
public class UserAgreementJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserAgreementJson>() {
  /**
   * Index order matters, because selectName returns 0 for "type" and 1 for "is_valid", and these
   * match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "is_valid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_valid")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserAgreementJson").append(')') }

  public override fun fromJson(reader: JsonReader): UserAgreementJson {
    var type: String? = null
    var is_valid: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, while an explicit JSON null throws instead of
      // being stored.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> is_valid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_valid",
            "is_valid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are only detected here, after endObject, so a missing "is_valid" fails with
    // missingProperty.
    return UserAgreementJson(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        is_valid = is_valid ?: throw Util.missingProperty("is_valid", "is_valid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: UserAgreementJson?) {
    // Rejects nulls, so nullable values need nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("is_valid")
    booleanAdapter.toJson(writer, value.is_valid)
    writer.endObject()
  }
}
