/*
 * Reads and writes AboutBuildingJson as one JSON object. The reader loop collects the four fields
 * into local variables and builds the data class after the object closes. Three string fields
 * share one adapter, and the gallery uses a list adapter whose elements go through ImageJson's
 * adapter. toJson emits the keys in table order.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AboutBuildingJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AboutBuildingJson>() {
    /**
     * The when branches in fromJson rely on this key order: name 0, address 1, gallery 2,
     * description 3.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "address", "gallery", "description")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The parameterized List<ImageJson> type makes Moshi return a list adapter that decodes each
     * array element with ImageJson's adapter.
     */
    private val galleryAdapter: JsonAdapter<List<ImageJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "gallery")

    /**
     * 39 = 21 for the prefix + 17 for AboutBuildingJson + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AboutBuildingJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AboutBuildingJson {
        var name: String? = null
        var address: String? = null
        var gallery: List<ImageJson>? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For an empty object {} the loop never runs and all four fields come back null.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> address = stringAdapter.fromJson(reader)
                2 -> gallery = galleryAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    // Skipping the name and then the value drops an unknown key without disturbing
                    // the keys that follow.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AboutBuildingJson(
                name = name,
                address = address,
                gallery = gallery,
                description = description
        )
    }

    override fun toJson(writer: JsonWriter, json: AboutBuildingJson?) {
        // A null value is refused here rather than written as JSON null. Wrap the adapter with
        // nullSafe() to allow it.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, in the same order as the option table, whether or not its value is
        // null.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, json.name)
        writer.name("address")
        stringAdapter.toJson(writer, json.address)
        writer.name("gallery")
        galleryAdapter.toJson(writer, json.gallery)
        writer.name("description")
        stringAdapter.toJson(writer, json.description)
        writer.endObject()
    }
}
