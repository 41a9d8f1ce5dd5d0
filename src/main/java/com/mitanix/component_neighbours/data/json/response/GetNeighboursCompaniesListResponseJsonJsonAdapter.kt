/*
 * Moshi adapter that reads and writes the company list response. fromJson makes one pass over the
 * object's names and matches each by index against options. It hands each value to a sub-adapter
 * that was built from the Moshi instance at construction. The result is built only after the
 * object closes. toJson always writes paging first and companies second.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetNeighboursCompaniesListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetNeighboursCompaniesListResponseJson>() {
  /**
   * The index order here drives the when branches below: 0 is paging and 1 is companies.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "companies")

  private val pagingJsonAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  /**
   * Built from the parameterized type List<CompanyJson>, so Moshi returns a list adapter that
   * decodes each element as a CompanyJson.
   */
  private val listOfCompanyJsonAdapter: JsonAdapter<List<CompanyJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyJson::class.java),
      emptySet(), "companies")

  override fun fromJson(reader: JsonReader): GetNeighboursCompaniesListResponseJson {
    reader.beginObject()

    var paging: PagingJson? = null
    var companies: List<CompanyJson>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A value that is JSON null fails at once here, while a key that never appears fails later
        // as missing.
        0 -> paging = pagingJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging",
            reader)
        1 -> companies = listOfCompanyJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companies",
            "companies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key occurs twice, the later value wins, because the local var is simply overwritten.
    return GetNeighboursCompaniesListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        companies = companies ?: throw Util.missingProperty("companies", "companies", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursCompaniesListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingJsonAdapter.toJson(writer, value_.paging)
    writer.name("companies")
    listOfCompanyJsonAdapter.toJson(writer, value_.companies)
    writer.endObject()
  }

  /**
   * The capacity of 60 equals the 21 + 38 + 1 characters appended, so the builder never has to
   * grow.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("GetNeighboursCompaniesListResponseJson")
          .append(')') }
}
