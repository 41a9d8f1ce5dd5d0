/*
 * Converts between GetUserResponseJson and a JSON object with one required user field. The inner
 * object goes to a UserJson adapter that Moshi supplies at construction. fromJson keeps the last
 * user value if the key repeats and skips unknown keys. It throws when user is absent or null.
 * toJson writes exactly one user key and rejects a null top-level value.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetUserResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetUserResponseJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("user")

    private val userAdapter: JsonAdapter<UserJson> = moshi
        .adapter(
            UserJson::class.java,
            emptySet(),
            "user",
        )

    override fun fromJson(reader: JsonReader): GetUserResponseJson {
        var _user: UserJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this@GetUserResponseJsonJsonAdapter.options)) {
                // A present but null user throws here, unlike a missing user, which is only
                // detected after the loop ends.
                0 -> _user = this@GetUserResponseJsonJsonAdapter.userAdapter
                    .fromJson(reader)
                    ?: throw Util.unexpectedNull("user", "user", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, the object {"other":1} leaves _user null, so missingProperty is thrown
        // here.
        return GetUserResponseJson(
            user = _user ?: throw Util.missingProperty("user", "user",
                reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GetUserResponseJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        this@GetUserResponseJsonJsonAdapter.userAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GetUserResponseJson").append(')')
    }
}
