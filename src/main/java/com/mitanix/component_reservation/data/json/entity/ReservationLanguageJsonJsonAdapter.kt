/*
 * Reads and writes ReservationLanguageJson using Moshi. Both fields are optional strings, so
 * fromJson never fails on a missing or null key: an empty object {} gives two nulls. Unknown keys
 * are skipped. A single string adapter serves both keys.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationLanguageJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReservationLanguageJson>() {
    /**
     * Index 0 is label and index 1 is language_id, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "language_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "label")

    override fun fromJson(reader: JsonReader): ReservationLanguageJson {
        var label: String? = null
        var language_id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If a key is repeated, the later value overwrites the earlier one.
                    label = stringAdapter.fromJson(reader)
                }
                1 -> {
                    language_id = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReservationLanguageJson(
            label = label,
            language_id = language_id)
    }

    /**
     * A null value throws instead of being written. Callers that need to write nulls must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ReservationLanguageJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("language_id")
        stringAdapter.toJson(writer, value.language_id)
        writer.endObject()
    }

    /**
     * 45 is the exact length of the result: 21 characters for the prefix, 23 for the class name
     * and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ReservationLanguageJson").append(')')
    }
}
