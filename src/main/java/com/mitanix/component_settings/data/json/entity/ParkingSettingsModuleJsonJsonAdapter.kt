/*
 * Reads and writes ParkingSettingsModuleJson as a JSON object with the keys enabled and
 * guest_invitation, both handled by one boxed Boolean adapter from the supplied Moshi. fromJson
 * collects each known key into a local, skips the rest, and builds the data class once the object
 * ends. toJson writes enabled first, then guest_invitation.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSettingsModuleJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingSettingsModuleJson>() {
    /**
     * Positions 0 and 1 here must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled",
            "guest_invitation")

    /**
     * Labelled enabled, but the same instance also reads and writes guest_invitation.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet<Annotation>(), "enabled")

    /**
     * Capacity 47 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ParkingSettingsModuleJson").append(')') }

    override fun fromJson(reader: JsonReader): ParkingSettingsModuleJson {
        var enabled: Boolean? = null
        var guest_invitation: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key returns -1 and is skipped by name and then by value, so nested
            // objects under unknown keys are passed over whole.
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                1 -> guest_invitation = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"enabled":true,"extra":1} yields enabled = true and guest_invitation = null.
        return ParkingSettingsModuleJson(
            enabled = enabled,
            guest_invitation = guest_invitation,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSettingsModuleJson?) {
        // A null object causes an exception instead of JSON null output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written even when their values are null; a writer with serializeNulls off
        // omits those null pairs.
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("guest_invitation")
        booleanAdapter.toJson(writer, value_.guest_invitation)
        writer.endObject()
    }
}
