/*
 * Moshi adapter that reads and writes CreateUserVerificationResponseJson as an object with a
 * single required status key. It hands the value itself to the adapter that Moshi supplies for
 * VerificationStatusJson.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateUserVerificationResponseJsonJsonAdapter(
    moshi: Moshi): JsonAdapter<CreateUserVerificationResponseJson>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("status")

    /**
     * Resolved once at construction from the given Moshi, so status parsing follows whatever
     * adapter is registered for VerificationStatusJson.
     */
    private val VerificationStatusJsonAdapter: JsonAdapter<VerificationStatusJson> =
        moshi.adapter(VerificationStatusJson::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): CreateUserVerificationResponseJson {
        reader.beginObject()
        var status: VerificationStatusJson? = null
        while (reader.hasNext()) {
            // Index 0 is status, the only name in options; any other key gives -1 and is skipped
            // together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    // status
                    status = VerificationStatusJsonAdapter.fromJson(reader)
                    // An explicit JSON null fails here, which is distinct from the missingProperty
                    // error raised when the key never appears.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is only reported after the whole object has been read.
        return CreateUserVerificationResponseJson(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateUserVerificationResponseJson?) {
        // Writing needs a non-null object; wrap the adapter with nullSafe() to emit null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        VerificationStatusJsonAdapter.toJson(writer, value.status)
        writer.endObject()
    }


    /**
     * 56 = 21 for the prefix + 34 for the class name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("CreateUserVerificationResponseJson").append(')')
    }
}
