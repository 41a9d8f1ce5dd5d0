/*
 * Reads and writes BaseSettingsModuleJson as a JSON object holding only the enabled key, using a
 * boxed Boolean adapter from the supplied Moshi. Reading skips every other key, so JSON written
 * for a subclass comes back with just enabled.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseSettingsModuleJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseSettingsModuleJson>() {
    /**
     * Single-entry list, so selectName yields 0 for enabled and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet<Annotation>(), "enabled")

    /**
     * Capacity 44 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("BaseSettingsModuleJson").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseSettingsModuleJson {
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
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
        // If enabled never appears it stays null; if it appears twice, the last value wins.
        return BaseSettingsModuleJson(
            enabled = enabled,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseSettingsModuleJson?) {
        if (value_ == null) {
            // A null object is refused here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        // A null enabled is written as JSON null, which a writer with serializeNulls off drops
        // along with its name.
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
