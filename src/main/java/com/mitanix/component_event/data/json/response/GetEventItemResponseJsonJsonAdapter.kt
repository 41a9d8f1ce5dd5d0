/*
 * Converts between JSON and the one-event response by reading object fields through a Moshi
 * reader. The constructor resolves a nested adapter for the event value once. Reading matches
 * names against a prebuilt option list, skips unknown ones and hands the event value to that
 * adapter. Writing emits the single field the same way.
 */
package com.mitanix.component_event.data.json.response

import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetEventItemResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetEventItemResponseJson>() {
    /**
     * Index 0 from selectName means the "event" key, and -1 means an unrecognized name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event")

    private val eventAdapter: JsonAdapter<EventJson>

    init {
        val emptySet = emptySet<Annotation>()
        eventAdapter = moshi.adapter(EventJson::class.java, emptySet, "event")
    }

    override fun fromJson(reader: JsonReader): GetEventItemResponseJson {
        var event: EventJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown fields are dropped, so extra keys in the payload do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
            }
        }
        reader.endObject()
        // A missing event key fails here, after the whole object is consumed; an explicit null
        // value has already failed inside the loop.
        return GetEventItemResponseJson(
            event = event ?: throw Util.missingProperty("event", "event", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetEventItemResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        eventAdapter.toJson(writer, value_.event)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"GetEventItemResponseJson"})"
    }
}
