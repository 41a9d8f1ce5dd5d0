/*
 * Converts GuestJson to and from JSON with Moshi's streaming reader and writer. fromJson first
 * collects each recognised key into a nullable local variable. Once the object is closed, it
 * builds GuestJson and fails if id never arrived. The String adapter for id rejects null, while
 * one nullable String adapter serves the other six text fields and a Boolean adapter serves
 * is_trusted_path. toJson writes all eight keys in declaration order.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GuestJson; "id" is required, every other key may be absent or null.
 */
class GuestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GuestJson>() {
    /**
     * Index order matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "surname",
        "fullname", "email", "status", "language", "is_trusted_path")

    /**
     * Reading with this adapter alone can still give null, so fromJson adds its own null check for
     * id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * javaObjectType gives the boxed Boolean, so "is_trusted_path": null stays null instead of
     * failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_trusted_path")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("GuestJson").append(')')
    }

    /**
     * For example, {"id":"7","name":null,"x":1} gives GuestJson(id = "7"), with every other field
     * null, and the unknown "x" is skipped.
     */
    override fun fromJson(reader: JsonReader): GuestJson {
        var id: String? = null
        var name: String? = null
        var surname: String? = null
        var fullname: String? = null
        var email: String? = null
        var status: String? = null
        var language: String? = null
        var isTrustedPath: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "id": null fails here with unexpectedNull. A missing id is caught
                // only after the loop, by missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> surname = nullableStringAdapter.fromJson(reader)
                3 -> fullname = nullableStringAdapter.fromJson(reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                // status and language default to null, so an absent key and a JSON null give the
                // same result.
                5 -> status = nullableStringAdapter.fromJson(reader)
                6 -> language = nullableStringAdapter.fromJson(reader)
                7 -> isTrustedPath = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has to come before skipValue, because selectName did not consume
                    // the unmatched name.
                    reader.skipValue()
                }
            }
        }
        // endObject requires the whole object to be read, which the hasNext loop ensures.
        reader.endObject()
        // The check on id runs after endObject, so a missing id is reported only once the whole
        // object has been read.
        return GuestJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            surname = surname,
            fullname = fullname,
            email = email,
            status = status,
            language = language,
            is_trusted_path = isTrustedPath
        )
    }

    /**
     * status and language are written like the other keys. When they are null, whether the keys
     * appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GuestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("surname")
        nullableStringAdapter.toJson(writer, value_.surname)
        writer.name("fullname")
        nullableStringAdapter.toJson(writer, value_.fullname)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("is_trusted_path")
        nullableBooleanAdapter.toJson(writer, value_.is_trusted_path)
        writer.endObject()
    }
}
