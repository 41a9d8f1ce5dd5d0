/*
 * Converts the floor-pair request to and from a JSON object. fromJson matches each key against the
 * options table, reads both values through one shared Long adapter, skips unknown keys, and builds
 * the object only after the whole JSON object is consumed. toJson writes both fields in a fixed
 * order.
 */
package com.mitanix.component_elevators.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class CallElevatorDestinationRequestJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallElevatorDestinationRequestJson>() {
    /**
     * The order here sets the branch numbers in fromJson: 0 is source_floor and 1 is
     * destination_floor.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("source_floor",
            "destination_floor")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java,
            emptySet(), "source_floor")

    override fun fromJson(reader: JsonReader): CallElevatorDestinationRequestJson {
        var source_floor: Long? = null
        var destination_floor: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and skipping both the name and the
            // value keeps the reader aligned for the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here. A key that never appears is caught later as a
                // missing property.
                0 -> source_floor = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("source_floor", "source_floor",
                            reader)
                1 -> destination_floor = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("destination_floor",
                            "destination_floor", reader)
            }
        }
        reader.endObject()
        // Example: {"source_floor":3} leaves destination_floor null, so building the result throws
        // a missing-property error.
        var result = CallElevatorDestinationRequestJson(
            source_floor = source_floor ?: throw Util.missingProperty("source_floor", "source_floor", reader),
            destination_floor = destination_floor ?: throw Util.missingProperty("destination_floor",
                    "destination_floor", reader)
        )

        return result
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CallElevatorDestinationRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source_floor")
        longAdapter.toJson(writer, value.source_floor)
        writer.name("destination_floor")
        longAdapter.toJson(writer, value.destination_floor)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(56) {
            append("GeneratedJsonAdapter(").append("CallElevatorDestinationRequestJson")
                .append(')')
        }
}
