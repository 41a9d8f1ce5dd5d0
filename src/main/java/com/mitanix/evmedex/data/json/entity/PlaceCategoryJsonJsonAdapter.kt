/*
 * Converts PlaceCategoryJson objects to and from JSON objects with Moshi. The constructor builds
 * the key table and the delegate adapters once. fromJson reads the whole object into local
 * nullables and only then builds the result. toJson writes all three keys in a fixed order. id and
 * name must be present and non-null, while description may be absent or null.
 */
package com.mitanix.evmedex.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaceCategoryJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaceCategoryJson>() {
    /**
     * A key's position here is the index selectName returns, so these positions must match the 0,
     * 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description",
    )

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "id")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "description")

    override fun fromJson(reader: JsonReader): PlaceCategoryJson {
        var id: Long? = null
        var name: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, its later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit null fails here at once. An absent key is caught only after
                        // endObject, by missingProperty.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    description = descriptionAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName gives -1 for a key not in options, so that key and its value are
                    // skipped and unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id": 3, "name": "x"} yields description = null, while {"id": 3} throws
        // for the missing name.
        return PlaceCategoryJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaceCategoryJson?) {
        if (value == null) {
            // The parameter is nullable to satisfy the override, but a null value is rejected
            // rather than written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter").append('(').append("PlaceCategoryJson").append(')') }
}
