/*
 * Converts between GetCompanyDetailResponseJson and a JSON object with one required company field.
 * The constructor builds a name table and a nested CompanyDetailJson adapter from the given Moshi
 * instance. Both fromJson and toJson hand the inner value to that nested adapter, so its rules
 * decide how the company object itself reads and writes. Reading walks every name in the object
 * and skips any other field. It fails if company never appeared or was null, and writing rejects a
 * null top-level value.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetCompanyDetailResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetCompanyDetailResponseJson>() {
    /**
     * selectName returns 0 for company and -1 for any other name, which the when branches in
     * fromJson rely on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("company")

    private val companyAdapter: JsonAdapter<CompanyDetailJson> = moshi
        .adapter(
            CompanyDetailJson::class.java,
            emptySet(),
            "company",
        )

    override fun fromJson(reader: JsonReader): GetCompanyDetailResponseJson {
        var _company: CompanyDetailJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this@GetCompanyDetailResponseJsonJsonAdapter.options)) {
                // A repeated company key overwrites the earlier value. A JSON null throws here at
                // once, so it is reported apart from a missing key.
                0 ->
                    _company = this@GetCompanyDetailResponseJsonJsonAdapter
                        .companyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                        "company",
                        "company",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before building the result leaves the reader past the closing brace
        // for the caller.
        reader.endObject()
        return GetCompanyDetailResponseJson(
            company = _company ?: throw Util.missingProperty(
                "company",
                "company",
                reader
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GetCompanyDetailResponseJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company")
        this@GetCompanyDetailResponseJsonJsonAdapter.companyAdapter.toJson(writer, value.company)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GetCompanyDetailResponseJson").append(')')
    }
}
