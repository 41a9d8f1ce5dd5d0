/*
 * Converts MetricsDetailItemJson to and from JSON with Moshi. fromJson reads the object's members
 * one at a time, matches each name by index against a fixed option list, and keeps each value in a
 * local. It builds the data class only after the object closes. toJson writes the nine members
 * back in a fixed order. The caller owns the reader and writer, and each must be at an object
 * boundary.
 */
package com.mitanix.component_metrics.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MetricsDetailItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsDetailItemJson>() {
    /**
     * selectName returns a position in this list, so branches 0 to 8 below must keep the same
     * order. For example, "gallery" is index 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "overline", "underline",
        "text", "gallery", "url", "app_store", "google_play")

    /**
     * Reads the non-null id, and fromJson rejects a JSON null from it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * One shared adapter handles all seven string members, each of which may be null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Built for List<ImageJson>, so each array element goes through Moshi's ImageJson adapter.
     */
    private val galleryAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "gallery")

    override fun toString(): String = "GeneratedJsonAdapter(" + "MetricsDetailItemJson" + ")"

    /**
     * Never returns a partial object: a null or missing id throws, while an absent optional member
     * stays null. When a name repeats, the later value wins.
     */
    override fun fromJson(reader: JsonReader): MetricsDetailItemJson {
        var id: Long? = null
        var name: String? = null
        var overline: String? = null
        var underline: String? = null
        var text: String? = null
        var gallery: List<ImageJson>? = null
        var url: String? = null
        var app_store: String? = null
        var google_play: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> overline = stringAdapter.fromJson(reader)
                3 -> underline = stringAdapter.fromJson(reader)
                4 -> text = stringAdapter.fromJson(reader)
                5 -> gallery = galleryAdapter.fromJson(reader)
                6 -> url = stringAdapter.fromJson(reader)
                7 -> app_store = stringAdapter.fromJson(reader)
                8 -> google_play = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName to move past the unmatched member's value,
                    // whether it is a scalar, an array or an object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked only after endObject, so {"name":"x"} is read in full and then fails with
        // a missing-property error.
        return MetricsDetailItemJson(id?: throw Util.missingProperty("id", "id", reader), name, overline, underline, text, gallery, url, app_store, google_play)
    }

    override fun toJson(writer: JsonWriter, value: MetricsDetailItemJson?) {
        // A null value is refused here, and a nullSafe wrapper is needed to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("overline")
        stringAdapter.toJson(writer, value.overline)
        writer.name("underline")
        stringAdapter.toJson(writer, value.underline)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("gallery")
        galleryAdapter.toJson(writer, value.gallery)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("app_store")
        stringAdapter.toJson(writer, value.app_store)
        writer.name("google_play")
        stringAdapter.toJson(writer, value.google_play)
        writer.endObject()
    }
}
