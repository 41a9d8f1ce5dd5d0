/*
 * Reads and writes GuestbookSettingsModuleJson as a JSON object whose only known key is enabled,
 * delegating the value to a boxed Boolean adapter from the supplied Moshi. Unknown keys are
 * skipped on read. On write, the single key is emitted between beginObject and endObject.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestbookSettingsModuleJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GuestbookSettingsModuleJson>() {
    /**
     * Index 0 is enabled; any name outside this list makes selectName return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet<Annotation>(), "enabled")

    /**
     * Capacity 49 equals the length of the built string.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GuestbookSettingsModuleJson").append(')') }

    override fun fromJson(reader: JsonReader): GuestbookSettingsModuleJson {
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only 0 and -1 can come back from a one-name options list, so these two branches
            // cover every case.
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"enabled":true,"other":5} gives enabled = true after the unknown key is skipped.
        return GuestbookSettingsModuleJson(
            enabled = enabled,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GuestbookSettingsModuleJson?) {
        // Null input is rejected with an exception instead of producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
