/*
 * Reads and writes ShowAgreementResponseJson as a JSON object with one required agreement
 * property, and hands its contents to the AgreementJson adapter taken from the given Moshi.
 * Unknown names are skipped while reading. A null agreement fails at once, and an absent one fails
 * after the object closes.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ShowAgreementResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShowAgreementResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agreement")

  private val agreementJsonAdapter: JsonAdapter<AgreementJson> =
      moshi.adapter(AgreementJson::class.java, emptySet(), "agreement")

  override fun fromJson(reader: JsonReader): ShowAgreementResponseJson {
    var agreement: AgreementJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // With the one-entry options list, selectName yields 0 for agreement and -1 for any other
      // name.
      when (reader.selectName(options)) {
        0 -> {
          agreement = agreementJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreement",
              "agreement", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // agreement can be null here only if the name never appeared, since a JSON null already threw
    // unexpectedNull.
    return ShowAgreementResponseJson(
        agreement = agreement ?: throw Util.missingProperty("agreement", "agreement", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShowAgreementResponseJson?) {
    // A null value is refused rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agreement")
    agreementJsonAdapter.toJson(writer, value_.agreement)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ShowAgreementResponseJson").append(')') }
}
