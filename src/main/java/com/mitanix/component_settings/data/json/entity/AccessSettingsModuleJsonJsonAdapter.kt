/*
 * Converts AccessSettingsModuleJson to and from a JSON object. fromJson reads the object in one
 * pass, matches each key by its position in options, and hands each value to a Boolean or String
 * adapter taken from the supplied Moshi. toJson writes all five keys back in a fixed order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessSettingsModuleJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessSettingsModuleJson>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("acs_photo_enabled", "enabled",
            "lock_code", "cards_provider", "elevators_precall_enabled")

    /**
     * Boxed Boolean type, so a JSON null reads as null; this one instance serves all three boolean
     * fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet<Annotation>(), "acs_photo_enabled")

    /**
     * Serves both lock_code and cards_provider.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "lock_code")

    /**
     * Capacity 46 is the exact length of the built string: 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AccessSettingsModuleJson").append(')') }

    override fun fromJson(reader: JsonReader): AccessSettingsModuleJson {
        var acs_photo_enabled: Boolean? = null
        var enabled: Boolean? = null
        var lock_code: String? = null
        var cards_provider: String? = null
        var elevators_precall_enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a key not in options; selectName leaves that name unread, which is why
            // skipName must run before skipValue.
            when (reader.selectName(options)) {
                0 -> acs_photo_enabled = booleanAdapter.fromJson(reader)
                1 -> enabled = booleanAdapter.fromJson(reader)
                2 -> lock_code = stringAdapter.fromJson(reader)
                3 -> cards_provider = stringAdapter.fromJson(reader)
                4 -> elevators_precall_enabled = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys stay null and a repeated key keeps its last value:
        // {"enabled":false,"enabled":true} gives enabled = true and every other field null.
        return AccessSettingsModuleJson(
            acs_photo_enabled = acs_photo_enabled,
            enabled = enabled,
            lock_code = lock_code,
            cards_provider = cards_provider,
            elevators_precall_enabled = elevators_precall_enabled,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessSettingsModuleJson?) {
        if (value_ == null) {
            // A null object is refused rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go to the delegates as JSON null; the writer's serializeNulls setting
        // decides whether such a name and value pair appears.
        writer.beginObject()
        writer.name("acs_photo_enabled")
        booleanAdapter.toJson(writer, value_.acs_photo_enabled)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("lock_code")
        stringAdapter.toJson(writer, value_.lock_code)
        writer.name("cards_provider")
        stringAdapter.toJson(writer, value_.cards_provider)
        writer.name("elevators_precall_enabled")
        booleanAdapter.toJson(writer, value_.elevators_precall_enabled)
        writer.endObject()
    }
}
