/*
 * Converts Token objects to and from JSON with the keys accessToken, refreshToken and expires.
 * fromJson reads the fields in any order into locals and records in a bit mask whether expires
 * appeared. It then builds the token directly or through a cached reflective constructor that
 * fills in defaults. toJson rejects a null value and writes all three keys in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UNCHECKED_CAST")
internal class TokenJsonAdapter(moshi: Moshi) : JsonAdapter<Token>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken",
        "expires")

    /**
     * Shared by both required token fields. Only "expires" uses the adapter typed as nullable.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "accessToken")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "expires")

    @Volatile
    private var constructorRef: Constructor<Token>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Token"})"

    override fun fromJson(reader: JsonReader): Token {
        var locals0: String? = null
        var locals1: String? = null
        var locals2: String? = null
        // -1 means every bit is set. Reading "expires", even as null, clears bit 2 (value 4) and
        // leaves 0xfffffffb.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws instead of leaving the local null, so the required
                    // fields never hold null.
                    locals0 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accessToken", "accessToken", reader)
                }
                1 -> {
                    locals1 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("refreshToken", "refreshToken", reader)
                }
                2 -> {
                    locals2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // For {"accessToken":"a","refreshToken":"b"} the mask stays -1, so the reflective path
        // runs and expires takes its default of null. Adding "expires":"x" gives 0xfffffffb and
        // the direct call.
        return if (mask0 == 0xfffffffb.toInt()) {
            Token(
                    accessToken = locals0 ?: throw Util.missingProperty("accessToken", "accessToken", reader),
                    refreshToken = locals1 ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                    expires = locals2)
        } else {
            // Looked up once and kept in the volatile field. If the first calls race, they only
            // repeat the lookup.
            val localConstructor = this.constructorRef ?:
                    Token::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(locals0 ?: throw Util.missingProperty("accessToken", "accessToken", reader),
                    locals1 ?: throw Util.missingProperty("refreshToken", "refreshToken", reader), locals2, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Token?) {
        // Callers that need null support must wrap this adapter with nullSafe(), as the message
        // says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("expires")
        nullableStringAdapter.toJson(writer, value.expires)
        writer.endObject()
    }
}
