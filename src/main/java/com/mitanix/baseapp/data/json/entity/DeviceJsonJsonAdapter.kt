/*
 * Moshi adapter for DeviceJson's single "token" key. fromJson skips every other key and throws if
 * the token is null or absent. toJson writes an object that holds only that key.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes DeviceJson; "token" is required and non-null.
 */
class DeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceJson").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceJson {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null token throws here, and an absent one throws after the loop; a
                // repeated key keeps the last value.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceJson(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceJson?) {
        // A null device is rejected; wrap the adapter in nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
