/*
 * Converts ReservationFrameCompanyOrUserJson to and from JSON with Moshi's streaming reader and
 * writer. Both fields are optional and nullable, so fromJson never fails for a missing key. It
 * only fails on malformed JSON or a value that is not a string. One String adapter reads and
 * writes both name and uuid.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationFrameCompanyOrUserJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReservationFrameCompanyOrUserJson>() {
    /**
     * Indices of these names are the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "uuid")

    /**
     * One nullable String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "name")

    /**
     * An empty object, {}, gives a result with name and uuid both null. A repeated key keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): ReservationFrameCompanyOrUserJson {
        var name: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> uuid = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Because selectName has not consumed an unmatched name, skipName must run
                    // before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReservationFrameCompanyOrUserJson(
            name = name,
            uuid = uuid)
    }

    /**
     * toJson writes name and then uuid. Null values are handled by the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: ReservationFrameCompanyOrUserJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }

    /**
     * 55 is only the builder's starting capacity, so the exact number does not matter.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ReservationFrameCompanyOrUserJson").append(')')
    }
}
