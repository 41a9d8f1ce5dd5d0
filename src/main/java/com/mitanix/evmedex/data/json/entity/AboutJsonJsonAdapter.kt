/*
 * Decodes and encodes the top-level AboutJson object by delegating each member to another adapter.
 * Two members are single objects and two are lists. Moshi supplies all four adapters when this
 * adapter is built, so a type it cannot adapt fails at construction rather than mid-read. Both
 * fromJson and toJson follow the same key table. Nested objects and lists are fully consumed or
 * produced by their own adapters before control returns to the loop here.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AboutJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AboutJson>() {
    /**
     * The snake_case key about_building is matched literally, the same spelling the data class
     * property uses.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("about_building", "architect", "gallery", "facts")

    private val aboutBuildingJsonAdapter: JsonAdapter<AboutBuildingJson?> =
        moshi.adapter(AboutBuildingJson::class.java, emptySet(), "about_building")

    private val architectJsonAdapter: JsonAdapter<AboutArchitectJson?> =
        moshi.adapter(AboutArchitectJson::class.java, emptySet(), "architect")

    /**
     * This list adapter reads the top-level gallery, separate from the gallery inside
     * about_building.
     */
    private val galleryAdapter: JsonAdapter<List<ImageJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ImageJson::class.java
            ), emptySet(), "gallery"
        )

    /**
     * Each array element is decoded by the AboutFactJson adapter, so an unknown key inside a fact
     * is skipped there, not here.
     */
    private val factsAdapter: JsonAdapter<List<AboutFactJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AboutFactJson::class.java),
            emptySet(),
            "facts"
        )

    /**
     * 31 = 21 for the prefix + 9 for AboutJson + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AboutJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AboutJson {
        var about_building: AboutBuildingJson? = null
        var architect: AboutArchitectJson? = null
        var gallery: List<ImageJson>? = null
        var facts: List<AboutFactJson>? = null
        // With a missing section, such as no architect key, that variable stays null and the other
        // sections still decode.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> about_building = aboutBuildingJsonAdapter.fromJson(reader)
                1 -> architect = architectJsonAdapter.fromJson(reader)
                2 -> gallery = galleryAdapter.fromJson(reader)
                3 -> facts = factsAdapter.fromJson(reader)
                -1 -> {
                    // An unknown member is skipped whole, including any nested objects or arrays
                    // inside it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AboutJson(
            about_building = about_building,
            architect = architect,
            gallery = gallery,
            facts = facts
        )
    }

    override fun toJson(writer: JsonWriter, json: AboutJson?) {
        // A null section inside the object is passed on to its member adapter. Only a null root
        // object is rejected here.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in table order, with each nested value written by its own adapter
        // between name() and the next key.
        writer.beginObject()
        writer.name("about_building")
        aboutBuildingJsonAdapter.toJson(writer, json.about_building)
        writer.name("architect")
        architectJsonAdapter.toJson(writer, json.architect)
        writer.name("gallery")
        galleryAdapter.toJson(writer, json.gallery)
        writer.name("facts")
        factsAdapter.toJson(writer, json.facts)
        writer.endObject()
    }
}
