/*
 * Reads and writes EditProfileRequestJson for Moshi and leaves the nested object to the adapter
 * that Moshi supplies for UserJson. The user key is required. fromJson fails when the key holds
 * null and also when it never appears, so a request object is never built without a user.
 */
package com.mitanix.feature_profile.data.json.request

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EditProfileRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EditProfileRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  /**
   * This adapter is resolved once at construction, and the rules of UserJson decide which inner
   * fields it accepts.
   */
  private val userJsonAdapter: JsonAdapter<UserJson> = moshi.adapter(UserJson::class.java,
      emptySet(), "user")

  override fun fromJson(reader: JsonReader): EditProfileRequestJson {
    var user: UserJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // unexpectedNull covers {"user": null}, and the check after endObject covers {}, where the
        // user key is absent.
        0 -> user = this.userJsonAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditProfileRequestJson(
        user = user ?: throw Util.missingProperty("user", "user", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: EditProfileRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    this.userJsonAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EditProfileRequestJson").append(')')
    }
}
