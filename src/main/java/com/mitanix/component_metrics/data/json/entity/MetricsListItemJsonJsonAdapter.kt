/*
 * Converts MetricsListItemJson to and from JSON with Moshi, using the same pattern as the detail
 * adapter: it reads by option index and builds the object at the end. Only id is mandatory, and
 * the five string members share one adapter.
 */
package com.mitanix.component_metrics.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetricsListItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsListItemJson>() {
    /**
     * selectName returns positions in this list, which branches 0 to 5 match. Reordering one
     * without the other puts values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "value",
        "status", "description", "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    override fun toString(): String = "GeneratedJsonAdapter(" + "MetricsListItemJson" + ")"

    /**
     * Unknown members such as {"extra":1} are skipped rather than rejected, and a repeated name
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): MetricsListItemJson {
        var id: Long? = null
        var name: String? = null
        var value: String? = null
        var status: String? = null
        var description: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> value = stringAdapter.fromJson(reader)
                3 -> status = stringAdapter.fromJson(reader)
                4 -> description = stringAdapter.fromJson(reader)
                5 -> type = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws a missing-property error when the object had no id, after the whole object has
        // been consumed.
        return MetricsListItemJson(id?: throw Util.missingProperty("id", "id", reader), name, value, status, description, type)
    }

    override fun toJson(writer: JsonWriter, value: MetricsListItemJson?) {
        // A null value throws here, and a nullSafe wrapper is needed to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
