/*
 * Converts ContentBlockAttachmentJson to and from JSON with Moshi by streaming over the object's
 * fields. fromJson matches each name against a fixed option table and passes each value to the
 * long, String or Int adapter taken from the Moshi instance. It builds the object only after the
 * closing brace has been read. toJson writes all six fields back in the same order as the table.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentBlockAttachmentJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ContentBlockAttachmentJson>() {
    /**
     * The position of each name here is the branch number used in fromJson, so the table and the
     * branches must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "file_name", "rank", "uuid", "url", "thumbnail_pattern")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "file_name")
    /**
     * This uses the boxed Integer type, which lets a JSON null for rank come through as a null
     * field.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")
    override fun fromJson(reader: JsonReader): ContentBlockAttachmentJson {
        var id: Long? = null
        var file_name: String? = null
        var rank: Int? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnail_pattern: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id fails here. An id that never appears is caught after the
                // loop instead.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> file_name = stringAdapter.fromJson(reader)
                2 -> rank = integerAdapter.fromJson(reader)
                3 -> uuid = stringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                5 -> thumbnail_pattern = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields missing from the JSON stay null. If a name appears twice, the last value wins:
        // "rank":1 then "rank":2 gives rank 2.
        return ContentBlockAttachmentJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            file_name = file_name,
            rank = rank,
            uuid = uuid,
            url = url,
            thumbnail_pattern = thumbnail_pattern
        )
    }

    /**
     * A null value is refused rather than written. Null fields inside a non-null value go to their
     * adapters, and whether their keys appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ContentBlockAttachmentJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("file_name")
        stringAdapter.toJson(writer, value_.file_name)
        writer.name("rank")
        integerAdapter.toJson(writer, value_.rank)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, value_.thumbnail_pattern)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 48 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("ContentBlockAttachmentJson").append(')')
        }
    }
}
