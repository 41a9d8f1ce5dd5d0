/*
 * Converts AgreementJson to and from JSON with Moshi. fromJson reads keys in any order into local
 * variables, matched against a fixed name table, and builds the object once the JSON object ends.
 * toJson writes all eight keys in a fixed order. Only type is required.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class AgreementJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgreementJson>() {
    /**
     * Each name's position here is the index that selectName returns, so the branches in fromJson
     * must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "is_valid",
            "name",
            "content",
            "popup_title",
            "popup_content",
            "warning_title",
            "warning_content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * javaObjectType selects the boxed Boolean, so an explicit JSON null for is_valid reads as
     * null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "is_valid")

    /**
     * This adapter comes from the same lookup as stringAdapter and differs only in declared
     * nullability. The non-null check for type is done by hand in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * A capacity of 35 is the 21-character prefix, the 13-character class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AgreementJson").append(')') }

    override fun fromJson(reader: JsonReader): AgreementJson {
        var type: String? = null
        var is_valid: Boolean? = null
        var name: String? = null
        var content: String? = null
        var popup_title: String? = null
        var popup_content: String? = null
        var warning_title: String? = null
        var warning_content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for type fails here with unexpectedNull. A repeated key
                // overwrites the earlier value.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                1 -> is_valid = booleanAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> content = nullableStringAdapter.fromJson(reader)
                4 -> popup_title = nullableStringAdapter.fromJson(reader)
                5 -> popup_content = nullableStringAdapter.fromJson(reader)
                6 -> warning_title = nullableStringAdapter.fromJson(reader)
                7 -> warning_content = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key's name and value are consumed together, so the reader stays
                    // aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A type key that never appeared fails here with missingProperty, which is a separate
        // error from the explicit-null case above.
        return AgreementJson(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                is_valid = is_valid,
                name = name,
                content = content,
                popup_title = popup_title,
                popup_content = popup_content,
                warning_title = warning_title,
                warning_content = warning_content
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgreementJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are passed to their adapters unchanged, and the keys are written in the
        // model's field order.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("is_valid")
        booleanAdapter.toJson(writer, value_.is_valid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("popup_title")
        nullableStringAdapter.toJson(writer, value_.popup_title)
        writer.name("popup_content")
        nullableStringAdapter.toJson(writer, value_.popup_content)
        writer.name("warning_title")
        nullableStringAdapter.toJson(writer, value_.warning_title)
        writer.name("warning_content")
        nullableStringAdapter.toJson(writer, value_.warning_content)
        writer.endObject()
    }
}
