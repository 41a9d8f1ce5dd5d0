/*
 * Converts between RefreshTokenResponseJson and a JSON object holding three required string
 * fields: access_token, expires and refresh_token. One String adapter from Moshi reads and writes
 * all three, so the same string rules apply to each, and expires stays raw text with no date
 * parsing. fromJson matches names through a fixed table, keeps the last value when a key repeats
 * and skips other keys. It checks that all three fields were set only after the object closes.
 * toJson writes the three keys in that same order.
 */
package com.mitanix.baseapp.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RefreshTokenResponseJson>() {
    /**
     * The order here fixes the indexes used in fromJson: access_token is 0, expires is 1 and
     * refresh_token is 2. Reordering this list without changing the branches would store values in
     * the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_token", "expires", "refresh_token")

    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(
            String::class.java,
            emptySet(),
            "access_token",
        )

    override fun fromJson(reader: JsonReader): RefreshTokenResponseJson {
        var _access_token: String? = null
        var _expires: String? = null
        var _refresh_token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this@RefreshTokenResponseJsonJsonAdapter.options)) {
                0 -> _access_token = this@RefreshTokenResponseJsonJsonAdapter.stringAdapter
                    .fromJson(reader)
                    ?: throw Util.unexpectedNull("access_token",
                        "access_token", reader)
                1 -> _expires = this@RefreshTokenResponseJsonJsonAdapter.stringAdapter
                    .fromJson(reader)
                    ?: throw Util.unexpectedNull("expires", "expires",
                        reader)
                2 -> _refresh_token = this@RefreshTokenResponseJsonJsonAdapter.stringAdapter
                    .fromJson(reader)
                    ?: throw Util.unexpectedNull("refresh_token",
                        "refresh_token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole unknown value, including nested arrays or
                    // objects, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"access_token":"a","expires":"b"} passes the loop but throws here for
        // refresh_token, because presence is checked only once the whole object is read.
        return RefreshTokenResponseJson(
            access_token = _access_token ?: throw Util.missingProperty("access_token", "access_token", reader),
            expires = _expires ?: throw Util.missingProperty("expires", "expires", reader),
            refresh_token = _refresh_token ?: throw Util.missingProperty(
                "refresh_token", "refresh_token", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RefreshTokenResponseJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        this@RefreshTokenResponseJsonJsonAdapter.stringAdapter.toJson(writer,
            value.access_token)
        writer.name("expires")
        this@RefreshTokenResponseJsonJsonAdapter.stringAdapter.toJson(writer, value.expires)
        writer.name("refresh_token")
        this@RefreshTokenResponseJsonJsonAdapter.stringAdapter.toJson(writer,
            value.refresh_token)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RefreshTokenResponseJson").append(')')
    }
}
