/*
 * Converts between JSON objects and ResponseChallengeCodeResponseJson with Moshi. fromJson walks
 * the object's names, matches each one by index against options, and hands its value to the String
 * or UserJson adapter built from the supplied Moshi; toJson writes the same four names in a fixed
 * order. All four properties are required and non-null, so a JSON null throws unexpectedNull at
 * once and an absent name throws missingProperty after the object closes.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ResponseChallengeCodeResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseChallengeCodeResponseJson>() {
  /**
   * The position of each name in this list is what selectName returns and what the when branches
   * in fromJson match on, so reordering it means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires",
      "refresh_token", "user")

  /**
   * One String adapter is shared by all three string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access_token")

  private val userJsonAdapter: JsonAdapter<UserJson> = moshi.adapter(UserJson::class.java,
      emptySet(), "user")

  override fun fromJson(reader: JsonReader): ResponseChallengeCodeResponseJson {
    var access_token: String? = null
    var expires: String? = null
    var refresh_token: String? = null
    var user: UserJson? = null
    reader.beginObject()
    // Names may arrive in any order, and a repeated name overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          access_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access_token",
              "access_token", reader)
        }

        1 -> {
          expires = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires",
              reader)
        }

        2 -> {
          refresh_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh_token",
              "refresh_token", reader)
        }

        3 -> {
          user = userJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
              reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader also moves past the unknown entry's
          // value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so when several names are absent the error names
    // access_token first.
    return ResponseChallengeCodeResponseJson(
        access_token = access_token ?: throw Util.missingProperty("access_token", "access_token",
            reader),
        expires = expires ?: throw Util.missingProperty("expires", "expires", reader),
        refresh_token = refresh_token ?: throw Util.missingProperty("refresh_token", "refresh_token",
            reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResponseChallengeCodeResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.access_token)
    writer.name("expires")
    stringAdapter.toJson(writer, value_.expires)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.refresh_token)
    writer.name("user")
    userJsonAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ResponseChallengeCodeResponseJson").append(')') }
}
