/*
 * Converts RefreshTokenRequestJson to and from a JSON object with Moshi's streaming reader and
 * writer. fromJson collects each known key into a nullable local, skips unknown keys, then builds
 * the object. toJson writes all three keys in a fixed order. Both directions share one String
 * adapter and one options table, and the key order in that table fixes the indexes matched in
 * fromJson.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class RefreshTokenRequestJsonJsonAdapter(moshi_: Moshi) : JsonAdapter<RefreshTokenRequestJson>() {
  public override fun fromJson(reader_: JsonReader): RefreshTokenRequestJson {
    // Null means the key has not been seen yet; a later duplicate key overwrites the earlier
    // value.
    var client_id_: String? = null
    var refresh_token_: String? = null
    var grant_type_: String? = null
    reader_.beginObject()
    while (reader_.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name.
      when (reader_.selectName(options)) {
        0 -> client_id_ = stringAdapter.fromJson(reader_) ?: throw Util.unexpectedNull("client_id", "client_id", reader_)
        1 -> refresh_token_ = stringAdapter.fromJson(reader_) ?: throw Util.unexpectedNull("refresh_token", "refresh_token", reader_)
        2 -> grant_type_ = stringAdapter.fromJson(reader_) ?: throw Util.unexpectedNull("grant_type", "grant_type", reader_)
        -1 -> {
          // Unknown name, skip it.
          reader_.skipName()
          reader_.skipValue()
        }
      }
    }
    reader_.endObject()
    // client_id and refresh_token are required: a missing key throws here, while an explicit JSON
    // null has already thrown inside the loop.
    var result_ = RefreshTokenRequestJson(
        client_id = client_id_ ?: throw Util.missingProperty("client_id", "client_id", reader_),
        refresh_token = refresh_token_ ?: throw Util.missingProperty("refresh_token", "refresh_token", reader_)
    )
    // grant_type is optional, so when it is absent copy keeps the constructor default; for
    // example, {"client_id":"a","refresh_token":"b"} yields grant_type "refresh_token".
    result_ = result_.copy(grant_type = grant_type_ ?: result_.grant_type)
    return result_
  }

  public override fun toJson(writer_: JsonWriter, value_: RefreshTokenRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer_.beginObject()
    writer_.name("client_id")
    stringAdapter.toJson(writer_, value_.client_id)
    writer_.name("refresh_token")
    stringAdapter.toJson(writer_, value_.refresh_token)
    writer_.name("grant_type")
    stringAdapter.toJson(writer_, value_.grant_type)
    writer_.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RefreshTokenRequestJson").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("client_id",
      "refresh_token",
      "grant_type")

  private val stringAdapter: JsonAdapter<String> = moshi_.adapter(String::class.java,
      emptySet(), "client_id")
}
