/*
 * Converts CreateUserVerificationRequestJson to and from JSON with Moshi by delegating the single
 * verification field to the VerificationJson adapter. Unknown names are skipped. A null or missing
 * verification fails, and there is no default, so no bitmask or reflective constructor is used.
 */
package com.mitanix.feature_auth.data.json.request

import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateUserVerificationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateUserVerificationRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("verification")

  private val verificationAdapter: JsonAdapter<VerificationJson> =
      moshi.adapter(VerificationJson::class.java, emptySet(), "verification")

  override fun fromJson(reader: JsonReader): CreateUserVerificationRequestJson {
    var verification: VerificationJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for verification throws unexpectedNull instead of being kept.
        0 -> verification = verificationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verification", "verification", reader)
      }
    }
    reader.endObject()
    // If the name never appeared, verification is still null here and missingProperty is thrown.
    return CreateUserVerificationRequestJson(
        verification = verification ?: throw Util.missingProperty("verification", "verification",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateUserVerificationRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verification")
    verificationAdapter.toJson(writer, value_.verification)
    writer.endObject()
  }

  /**
   * 55 is the exact length: 21 prefix characters, 33 for the class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("CreateUserVerificationRequestJson").append(')') }
}
