/*
 * Reads and writes CommunitySettingsModuleJson as a JSON object with one key, enabled, through a
 * boxed Boolean adapter from the supplied Moshi. Reading skips unknown keys before building the
 * data class. Writing always emits the enabled name, even when the value is null.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommunitySettingsModuleJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunitySettingsModuleJson>() {
    /**
     * selectName maps enabled to 0 and any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet<Annotation>(), "enabled")

    /**
     * Capacity 49 fits the finished string exactly.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CommunitySettingsModuleJson").append(')') }

    override fun fromJson(reader: JsonReader): CommunitySettingsModuleJson {
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The -1 branch needs skipName first, because selectName does not consume a name it
            // fails to match.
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
        // An empty body {} yields enabled = null.
        return CommunitySettingsModuleJson(
            enabled = enabled,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CommunitySettingsModuleJson?) {
        // Throws for a null object rather than writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
