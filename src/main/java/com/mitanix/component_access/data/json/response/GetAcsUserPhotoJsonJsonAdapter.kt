/*
 * Reads and writes GetAcsUserPhotoJson with Moshi, handing the inner object to the
 * AcsUserPhotoJson adapter from the same Moshi instance. fromJson skips unknown keys and requires
 * data to be present and non-null.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("unused")
class GetAcsUserPhotoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetAcsUserPhotoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<AcsUserPhotoJson> = moshi.adapter(AcsUserPhotoJson::class.java, emptySet(),
            "data")

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("GetAcsUserPhotoJson").append(')')
        }

    override fun fromJson(reader: JsonReader): GetAcsUserPhotoJson {
        var data_: AcsUserPhotoJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = dataAdapter.fromJson(reader)
                    // An explicit JSON null for data fails here, naming both the property and the
                    // JSON key, rather than producing an object whose required field is null.
                    if (result == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    data_ = result
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If data appears more than once, the last value wins; if it never appears,
        // missingProperty fails the read.
        return GetAcsUserPhotoJson(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Writes exactly one key, data, and hands its body to dataAdapter.
     */
    override fun toJson(writer: JsonWriter, value: GetAcsUserPhotoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
