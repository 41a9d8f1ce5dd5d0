/*
 * Converts JSON objects to and from GetParkingSpotsResponseJson. fromJson walks the object's keys
 * and matches each one by its position in options. It hands each nested value to an adapter
 * obtained from Moshi, skips unknown keys, and requires both keys to be present and non-null.
 * toJson writes both fields in a fixed order. The nested adapters are resolved once, when the
 * adapter is built, and reused for every call.
 */
package com.mitanix.component_parking.data.json.response

import com.mitanix.component_parking.data.json.entity.ParkingSpotCompanyJson
import com.mitanix.component_parking.data.json.entity.ParkingSpotsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetParkingSpotsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetParkingSpotsResponseJson>() {
    /**
     * selectName returns 0 for companies and 1 for spots_count, following this order, so
     * reordering these names means changing the when branches too.
     */
    private val options = JsonReader.Options.of("companies", "spots_count")
    private val companiesAdapter =
        moshi.adapter<List<ParkingSpotCompanyJson>>(Types.newParameterizedType(List::class.java, ParkingSpotCompanyJson::class.java), emptySet(), "companies")
    private val spotsCountAdapter = moshi.adapter<ParkingSpotsJson>(ParkingSpotsJson::class.java, emptySet(), "spots_count")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GetParkingSpotsResponseJson").append(')')
    }

    override fun fromJson(reader: JsonReader): GetParkingSpotsResponseJson {
        var companies: List<ParkingSpotCompanyJson>? = null
        var spotsCount: ParkingSpotsJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws at once. A key repeated in the object
                // overwrites its earlier value.
                0 -> companies = companiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companies", "companies", reader)
                1 -> spotsCount = spotsCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spots_count", "spots_count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key missing from the object throws here. For example, {"companies":[]} fails on
        // spots_count.
        return GetParkingSpotsResponseJson(companies ?: throw Util.missingProperty("companies", "companies", reader),
            spotsCount ?: throw Util.missingProperty("spots_count", "spots_count", reader))
    }

    override fun toJson(writer: JsonWriter, value: GetParkingSpotsResponseJson?) {
        // Nullable values are handled only by wrapping this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("companies")
        companiesAdapter.toJson(writer, value.companies)
        writer.name("spots_count")
        spotsCountAdapter.toJson(writer, value.spots_count)

        writer.endObject()
    }
}
