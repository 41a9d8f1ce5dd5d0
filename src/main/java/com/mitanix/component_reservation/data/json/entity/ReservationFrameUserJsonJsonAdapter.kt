/*
 * Converts between a JSON object and ReservationFrameUserJson using Moshi. fromJson walks the
 * object's keys once and matches each one against options by index. It collects the values in
 * local variables and builds the result only after the object closes. toJson writes both keys in a
 * fixed order. id is required and name is optional.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReservationFrameUserJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReservationFrameUserJson>() {
    /**
     * Option indexes 0 and 1 are the branch numbers used in fromJson, so reordering these names
     * would break the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, kotlin.collections.emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "name")

    override fun fromJson(reader: JsonReader): ReservationFrameUserJson {
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null id is rejected at once. If a key appears twice, the later value
                    // overwrites the earlier one.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":5} yields id 5 with name null, while {"name":"a"} throws because id never
        // arrived.
        return ReservationFrameUserJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name)
    }

    override fun toJson(writer: JsonWriter, value: ReservationFrameUserJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * 46 is the exact length of the result: 21 characters for the prefix, 24 for the class name
     * and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ReservationFrameUserJson").append(')')
    }
}
