/*
 * Converts VerificationJson to and from JSON with Moshi. It reads keys in any order and builds the
 * object only after the whole JSON object is read. name and surname are required, message is
 * optional, and unknown keys are skipped.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class VerificationJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationJson>() {
    /**
     * Index order here must match the fromJson branches: 0 is name, 1 is surname and 2 is message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "surname",
            "message")

    /**
     * This adapter is shared by name and surname, which get their non-null checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * 38 is the 21-character prefix, 16 characters for VerificationJson and one for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VerificationJson").append(')') }

    override fun fromJson(reader: JsonReader): VerificationJson {
        var name: String? = null
        var surname: String? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"name":null} fails here with unexpectedNull. {"surname":"x"} gets
                // through the loop but fails at construction with missingProperty for name.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> surname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surname",
                        "surname", reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationJson(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                surname = surname ?: throw Util.missingProperty("surname", "surname", reader),
                message = message
        )
    }

    /**
     * Writes all three keys in a fixed order. message goes to the nullable adapter unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: VerificationJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("surname")
        stringAdapter.toJson(writer, value_.surname)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
