/*
 * Converts GetLicensePlatesResponseJson to and from a JSON object with one key, "license_plates".
 * The list goes through a Moshi adapter for MutableList of LicensePlateJson, which handles each
 * element in turn. The property has no default, so fromJson needs no mask and no reflective
 * constructor. A missing key just yields a null list.
 */
package com.mitanix.component_parking.data.json.response

import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 *  JsonAdapter for [GetLicensePlatesResponseJson].
 */
class GetLicensePlatesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetLicensePlatesResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "license_plates")
    /**
     * The parameterized type lets Moshi resolve an element adapter for LicensePlateJson rather
     * than treating the list elements as untyped.
     */
    private val listOfLicensePlateJsonAdapter: JsonAdapter<MutableList<LicensePlateJson>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, LicensePlateJson::class.java),
        emptySet(), "license_plates")

    override fun fromJson(reader: JsonReader): GetLicensePlatesResponseJson {
        // Stays null if the key is absent or holds JSON null; an empty JSON array gives an empty
        // list instead.
        var license_plates: MutableList<LicensePlateJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> license_plates = listOfLicensePlateJsonAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A direct call is enough because the only parameter is always passed explicitly.
        return GetLicensePlatesResponseJson(
            license_plates = license_plates
        )
    }

    /**
     * Writes a one-key object. A null list is handled by the list adapter and the writer, not
     * rejected here.
     */
    override fun toJson(writer: JsonWriter, json: GetLicensePlatesResponseJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("license_plates")
        listOfLicensePlateJsonAdapter.toJson(writer, json.license_plates)
        writer.endObject()
    }

    /**
     * 50 is the exact length: 21 + 28 + 1 characters.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GetLicensePlatesResponseJson").append(')')
    }
}
