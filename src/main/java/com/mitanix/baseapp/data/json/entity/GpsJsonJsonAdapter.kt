/*
 * Moshi adapter for GpsJson's "lat" and "lng" keys, both optional, so fromJson has no missing or
 * null checks: {} gives GpsJson(null, null). Unknown keys are skipped. toJson always writes both
 * keys.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes GpsJson; both coordinates are optional and stay null when absent.
 */
class GpsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GpsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

    /**
     * The boxed Double type lets a coordinate hold JSON null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("GpsJson").append(')')
    }

    override fun fromJson(reader: JsonReader): GpsJson {
        var lat: Double? = null
        var lng: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null leaves the coordinate null, exactly as an absent key does.
                0 -> lat = nullableDoubleAdapter.fromJson(reader)
                1 -> lng = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"lat": 48.1, "x": 1} gives lat 48.1 and lng null, with "x" skipped.
        return GpsJson(
            lat = lat,
            lng = lng
        )
    }

    override fun toJson(writer: JsonWriter, value_: GpsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value_.lng)
        writer.endObject()
    }
}
