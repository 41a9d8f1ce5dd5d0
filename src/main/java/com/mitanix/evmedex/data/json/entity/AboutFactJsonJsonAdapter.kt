/*
 * Maps AboutFactJson to and from a JSON object whose four members are all strings. A single string
 * adapter handles every field in both directions. Unknown keys are skipped and missing keys leave
 * their field null.
 */
package com.mitanix.evmedex.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AboutFactJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AboutFactJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "unit", "value", "icon")

    /**
     * All four fields are strings, so this one adapter is reused for each of them.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * 35 = 21 for the prefix + 13 for AboutFactJson + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AboutFactJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AboutFactJson {
        var name: String? = null
        var unit: String? = null
        var value: String? = null
        var icon: String? = null
        // beginObject throws if the next token is not an object start, so an array or bare value
        // fails here before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> unit = stringAdapter.fromJson(reader)
                2 -> value = stringAdapter.fromJson(reader)
                3 -> icon = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched key is skipped as a name and then as a value, so the loop
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AboutFactJson(
            name = name,
            unit = unit,
            value = value,
            icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, json: AboutFactJson?) {
        // This check covers only the whole object, not its fields.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, json.name)
        writer.name("unit")
        stringAdapter.toJson(writer, json.unit)
        writer.name("value")
        stringAdapter.toJson(writer, json.value)
        writer.name("icon")
        stringAdapter.toJson(writer, json.icon)
        writer.endObject()
    }
}
