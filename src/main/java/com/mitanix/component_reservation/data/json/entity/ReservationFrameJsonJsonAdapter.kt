/*
 * Converts ReservationFrameJson to and from JSON with Moshi's streaming reader and writer. from
 * and to are required strings, while status and the reservations list may be absent or null.
 * fromJson collects the four keys into nullable locals and skips unknown ones. It checks the
 * required fields only after endObject. toJson writes the keys in declaration order and rejects a
 * null object.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReservationFrameJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReservationFrameJson>() {
    /**
     * Indices of these names are the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "status",
        "reservations")

    /**
     * One String adapter serves both from and to.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "from")

    /**
     * This adapter is kept apart from stringAdapter, because that one is for the non-null from and
     * to fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "status")

    /**
     * newParameterizedType builds the type List<ReservationJson>, so Moshi supplies a list adapter
     * that reads each element with ReservationJson's adapter. An empty JSON array gives an empty
     * list, while a JSON null gives null.
     */
    private val reservationsAdapter: JsonAdapter<List<ReservationJson>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ReservationJson::class.java),
        kotlin.collections.emptySet(), "reservations")

    override fun fromJson(reader: JsonReader): ReservationFrameJson {
        var from: String? = null
        var to: String? = null
        var status: String? = null
        var reservations: List<ReservationJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
                1 -> to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
                2 -> status = nullableStringAdapter.fromJson(reader)
                3 -> reservations = reservationsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has to run before skipValue, because selectName did not consume the
                    // unmatched name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // from is checked before to. For example, {"status":"x"} throws missingProperty for
        // "from", and {"from":"a"} throws it for "to".
        return ReservationFrameJson(
            from = from ?: throw Util.missingProperty("from", "from", reader),
            to = to ?: throw Util.missingProperty("to", "to", reader),
            status = status,
            reservations = reservations
        )
    }

    /**
     * The reservations list is written through reservationsAdapter, so each element goes through
     * ReservationJson's adapter.
     */
    override fun toJson(writer: JsonWriter, value: ReservationFrameJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        stringAdapter.toJson(writer, value.from)
        writer.name("to")
        stringAdapter.toJson(writer, value.to)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("reservations")
        reservationsAdapter.toJson(writer, value.reservations)
        writer.endObject()
    }

    /**
     * 42 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ReservationFrameJson").append(')')
    }
}
