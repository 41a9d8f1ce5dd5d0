/*
 * Converts AboutArchitectJson to and from one JSON object using Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed option table. It hands the value to the shared
 * string adapter or the ImageJson adapter, then builds the data class. toJson writes the same four
 * keys in a fixed order.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AboutArchitectJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AboutArchitectJson>() {
    /**
     * Positions 0 to 3 here are the numbers the when branches in fromJson test, so reordering
     * these keys means renumbering those branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "company", "image", "quote")

    /**
     * One string adapter, fetched once when this adapter is built, serves name, company and quote.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val imageJsonAdapter: JsonAdapter<ImageJson?> =
            moshi.adapter(ImageJson::class.java, emptySet(), "image")

    /**
     * Capacity 40 is the exact result length: 21 characters of the prefix, 18 for
     * AboutArchitectJson and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AboutArchitectJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AboutArchitectJson {
        var name: String? = null
        var company: String? = null
        var image: ImageJson? = null
        var quote: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> company = stringAdapter.fromJson(reader)
                2 -> image = imageJsonAdapter.fromJson(reader)
                3 -> quote = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName gave -1 for a key outside the table, so its name and value are
                    // both skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AboutArchitectJson(
                name = name,
                company = company,
                image = image,
                quote = quote
        )
    }

    override fun toJson(writer: JsonWriter, json: AboutArchitectJson?) {
        // Only a null whole object is rejected. Callers who need to write null wrap this adapter
        // with nullSafe().
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, json.name)
        writer.name("company")
        stringAdapter.toJson(writer, json.company)
        writer.name("image")
        imageJsonAdapter.toJson(writer, json.image)
        writer.name("quote")
        stringAdapter.toJson(writer, json.quote)
        writer.endObject()
    }
}
