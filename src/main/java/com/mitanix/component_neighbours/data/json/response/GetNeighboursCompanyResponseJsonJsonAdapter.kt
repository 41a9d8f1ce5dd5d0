/*
 * Moshi adapter for the company detail response. fromJson reads the single company key through a
 * CompanyJson adapter and skips any other keys. It throws if the company value is null or missing.
 * toJson writes the same one-key object back.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetNeighboursCompanyResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetNeighboursCompanyResponseJson>() {
  /**
   * Only one name is listed, so selectName returns 0 for company and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company")

  private val companyJsonAdapter: JsonAdapter<CompanyJson> = moshi.adapter(CompanyJson::class.java,
      emptySet(), "company")

  override fun fromJson(reader: JsonReader): GetNeighboursCompanyResponseJson {
    reader.beginObject()

    var company: CompanyJson? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null stops parsing here; a duplicate key keeps the last value read.
        0 -> company = companyJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company", "company",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object is consumed, so an absent company key is reported as
    // missing rather than as null.
    return GetNeighboursCompanyResponseJson(
        company = company ?: throw Util.missingProperty("company", "company", reader)
    )
  }

  /**
   * A null top-level value is rejected; callers who need to write null must use nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: GetNeighboursCompanyResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company")
    companyJsonAdapter.toJson(writer, value_.company)
    writer.endObject()
  }

  /**
   * The capacity of 54 equals the 21 + 32 + 1 characters appended.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GetNeighboursCompanyResponseJson")
          .append(')') }
}
