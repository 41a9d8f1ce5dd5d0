/*
 * Reads and writes the edit-profile response, handing the nested user object to the UserJson
 * adapter that Moshi supplies. fromJson walks the object's keys, keeps the value of "user" and
 * skips every other key. toJson writes only that one field.
 */
package com.mitanix.feature_profile.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts [EditProfileResponseJson] to and from JSON.
 */
class EditProfileResponseJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<EditProfileResponseJson>() {
  /**
   * selectName returns 0 when the key matches "user" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user")
  private val userJsonAdapter: JsonAdapter<UserJson> = moshi.adapter<UserJson>(UserJson::class.java,
      emptySet(), "user")

  override fun fromJson(reader: JsonReader): EditProfileResponseJson {
    var user_: UserJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "user" throws here instead of leaving the field unset. A repeated "user"
        // key overwrites the earlier value.
        0 -> user_ = userJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "user" key throws, so every parsed response has a non-null user.
    return EditProfileResponseJson(
        user = user_ ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EditProfileResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userJsonAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  /**
   * Capacity 45 is the exact length of "GeneratedJsonAdapter(EditProfileResponseJson)": 21 + 23 +
   * 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("EditProfileResponseJson").append(')')
  }
}
