/*
 * Converts ReservationCompanyJson to and from JSON with Moshi's streaming reader and writer.
 * fromJson reads keys by their index in options into nullable locals and skips unknown keys. It
 * requires id, and name may be absent or null. toJson writes id and then name, and rejects a null
 * object.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReservationCompanyJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReservationCompanyJson>() {
    /**
     * Indices of these names are the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * In Kotlin, Long::class.java is the primitive long class, so this adapter does not accept
     * JSON null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, kotlin.collections.emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "name")

    override fun fromJson(reader: JsonReader): ReservationCompanyJson {
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "id": null throws here with unexpectedNull, while an absent id throws later with
                // missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName comes first because selectName leaves an unmatched name unconsumed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"name":"A"} reaches this point with id still null and throws
        // missingProperty for "id".
        return ReservationCompanyJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name)
    }

    /**
     * Although the parameter is named value, the error text says value_.
     */
    override fun toJson(writer: JsonWriter, value: ReservationCompanyJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        // A null name is passed to the writer, which leaves out the key or writes null depending
        // on serializeNulls.
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ReservationCompanyJson").append(')')
    }
}
