/*
 * Converts between JSON and the paged event-list response. The constructor resolves one adapter
 * for paging and one for a list of events. Reading loops over the object's names, sends each known
 * key to its adapter, skips the others and then requires both values. Writing emits paging before
 * events.
 */
package com.mitanix.component_event.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetEventListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetEventListResponseJson>() {
    /**
     * The option order fixes the selectName indices: 0 is paging and 1 is events.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "events")

    private val pagingAdapter: JsonAdapter<PagingJson>
    private val eventsAdapter: JsonAdapter<List<EventJson>>

    init {
        val emptySet = emptySet<Annotation>()
        pagingAdapter = moshi.adapter(PagingJson::class.java, emptySet, "paging")
        // Types.newParameterizedType builds List<EventJson> at runtime, so Moshi supplies a
        // collection adapter for that element type.
        eventsAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, EventJson::class.java), emptySet, "events")
    }

    override fun fromJson(reader: JsonReader): GetEventListResponseJson {
        var paging: PagingJson? = null
        var events: List<EventJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader)
                // A repeated key overwrites the earlier value, while an explicit null throws at
                // once.
                1 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
            }
        }
        reader.endObject()
        // Both keys must appear, and paging is checked first, so an object lacking both reports
        // paging as missing.
        return GetEventListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetEventListResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("events")
        eventsAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"GetEventListResponseJson"})"
    }
}
