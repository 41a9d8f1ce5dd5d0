/*
 * Converts the challenge-code request body between JSON and ResponseChallengeCodeRequestJson with
 * Moshi, using the keys email, code, client_id and grant_type. fromJson gathers each field into a
 * local and records in the jsProps bitmask whether grant_type arrived. It then calls the primary
 * constructor directly, or, when grant_type is absent, a reflective default-argument constructor
 * that is cached in the constructor field. toJson writes all four keys in a fixed order and
 * rejects a null object.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ResponseChallengeCodeRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseChallengeCodeRequestJson>() {

    /**
     * The index of each name here is what selectName returns in fromJson, so this order must match
     * the when branches 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "code",
        "client_id", "grant_type")

    /**
     * Shared by email, client_id and grant_type; each caller turns a JSON null from it into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "email")

    /**
     * Kept separate because code is the only field that may be null or absent without an error.
     */
    private val codeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "code")

    /**
     * Looked up on the first read that lacks grant_type and reused afterwards; volatile so other
     * threads see the stored value.
     */
    @Volatile
    private var constructor: Constructor<ResponseChallengeCodeRequestJson>? = null

    override fun fromJson(reader: JsonReader): ResponseChallengeCodeRequestJson {
        // Starts with every bit set; bit 3 (value 8) stands for grant_type, the fourth constructor
        // parameter, and a set bit means that value was not read.
        var jsProps = -1

        reader.beginObject()
        var email: String? = null
        var code: String? = null
        var client_id: String? = null
        var grant_type: String? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and unknown keys give -1.
            when (reader.selectName(options)) {
                0 -> {
                    // email
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                1 -> code = codeAdapter.fromJson(reader)
                2 -> {
                    // client_id
                    client_id = stringAdapter.fromJson(reader)
                    if (client_id == null) {
                        throw Util.unexpectedNull("client_id", "client_id", reader)
                    }
                }
                3 -> {
                    grant_type = stringAdapter.fromJson(reader)
                    if (grant_type == null) {
                        throw Util.unexpectedNull("grant_type", "grant_type", reader)
                    }
                    // Cleared only after a non-null value: -1 and 8.inv() gives 0xfffffff7.
                    jsProps = jsProps and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when grant_type was read, so the direct call applies and the cast cannot
        // fail; a missing email or client_id still fails with missingProperty.
        if (jsProps == 0xfffffff7.toInt()) {
            // All parameters with reflection default values have been provided.
            return ResponseChallengeCodeRequestJson(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                code = code,
                client_id = client_id ?: throw Util.missingProperty("client_id",
                        "client_id", reader),
                grant_type = grant_type as String
            )
        }
        // Reached when grant_type is absent and jsProps is still -1; the signature is four
        // strings, the int mask and the default-constructor marker.
        val localConstructor: Constructor<ResponseChallengeCodeRequestJson> =
            this.constructor
             ?: ResponseChallengeCodeRequestJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructor = it }

        // The set bit in jsProps makes the default-argument constructor use grant_type's default
        // instead of the null passed here.
        val result = localConstructor.newInstance(
            email ?: throw Util.missingProperty("email", "email", reader),
            code,
            client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
            grant_type,
            jsProps,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, json: ResponseChallengeCodeRequestJson?) {
        // A null object is refused, so callers that need to write null must wrap the adapter with
        // nullSafe().
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, json.email)

        writer.name("code")
        codeAdapter.toJson(writer, json.code)

        writer.name("client_id")
        stringAdapter.toJson(writer, json.client_id)

        writer.name("grant_type")
        stringAdapter.toJson(writer, json.grant_type)

        writer.endObject()
    }

    /**
     * 54 is the exact length: 21 for the prefix, 32 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ResponseChallengeCodeRequestJson").append(')')
    }
}
