/*
 * Converts a Report to and from a JSON object holding only an "id" field, with the number handled
 * by a Long adapter taken from the Moshi instance. Reading scans every key, keeps "id" and skips
 * the rest, then builds the Report; writing emits only "id".
 */
package com.mitanix.feature_report.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Report>() {

    /**
     * selectName matches keys against this list, giving 0 for "id" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Report {
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for "id" throws at once; if "id" appears twice, the last value
                // wins.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no "id" key was read, id is still null here and missingProperty throws.
        return Report(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Report?) {
        // A null Report is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Report").append(')')
    }
}
