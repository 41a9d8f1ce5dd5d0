/*
 * Converts CompanySettingsAllAsVipsJson to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each key against options and hands the value to the shared String or Boolean
 * adapter. Keys it does not recognise are skipped, and missing keys leave their fields null.
 * toJson writes the three keys in a fixed order and rejects a null object.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes CompanySettingsAllAsVipsJson; all three keys are optional and stay null when
 * absent.
 */
class CompanySettingsAllAsVipsJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanySettingsAllAsVipsJson>() {
    /**
     * selectName returns each name's position in this list, so 0, 1 and 2 in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("module", "key", "value")

    /**
     * One nullable String adapter serves both module and key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "module")

    /**
     * javaObjectType requests java.lang.Boolean rather than the primitive, so a JSON null can be
     * read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "value")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("CompanySettingsAllAsVipsJson").append(')')
    }

    /**
     * If a key appears more than once, its last value wins, because every branch overwrites its
     * field.
     */
    override fun fromJson(reader: JsonReader): CompanySettingsAllAsVipsJson {
        var module: String? = null
        var key: String? = null
        var value: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> module = nullableStringAdapter.fromJson(reader)
                1 -> key = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1, the name has not been consumed yet, so skipName
                    // must run before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompanySettingsAllAsVipsJson(
            module = module,
            key = key,
            value = value
        )
    }

    /**
     * Every key is written even when its value is null; whether nulls reach the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CompanySettingsAllAsVipsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("module")
        nullableStringAdapter.toJson(writer, value_.module)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("value")
        nullableBooleanAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
