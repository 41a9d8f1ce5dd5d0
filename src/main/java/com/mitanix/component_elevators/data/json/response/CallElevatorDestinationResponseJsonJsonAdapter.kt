/*
 * Parses the call-destination reply by consuming a JSON object and discarding every key, then
 * returns a new empty instance. Writing always emits an empty object.
 */
package com.mitanix.component_elevators.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CallElevatorDestinationResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallElevatorDestinationResponseJson>() {
    /**
     * With no names in the table, selectName returns -1 for every key, so each key is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): CallElevatorDestinationResponseJson? {

        // The reply must still be a JSON object. An array or a bare value makes beginObject throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = CallElevatorDestinationResponseJson()

        return result
    }

    override fun toJson(writer: JsonWriter, value: CallElevatorDestinationResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String =
        buildString(57) {
            append("GeneratedJsonAdapter(").append("CallElevatorDestinationResponseJson")
                .append(')')
        }
}
