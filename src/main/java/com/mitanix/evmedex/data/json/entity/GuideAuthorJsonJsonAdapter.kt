/*
 * Converts GuideAuthorJson to and from a JSON object through Moshi. Each field goes to a delegate
 * adapter built once in the constructor. fromJson reads keys in any order into nullable locals,
 * then checks the required id before it builds the object. toJson writes the four keys in the same
 * order as the options list.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuideAuthorJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GuideAuthorJson>() {
  /**
   * The index of each key here is the number matched in fromJson's when branches, so reordering
   * this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "company", "image")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * One String adapter serves both name and company; the trailing "name" argument only labels it
   * and does not limit where it is used.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val imageJsonAdapter: JsonAdapter<ImageJson> = moshi.adapter(ImageJson::class.java,
      emptySet(), "image")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GuideAuthorJson").append(')')
  }

  override fun fromJson(reader: JsonReader): GuideAuthorJson {
    var id: Long? = null
    var name: String? = null
    var company: String? = null
    var image: ImageJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id fails at once here, while an absent id is caught only after the
        // object closes.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Optional fields accept null, and a repeated key overwrites the earlier value.
        1 -> name = stringAdapter.fromJson(reader)
        2 -> company = stringAdapter.fromJson(reader)
        3 -> image = imageJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":"A"} reaches here with id still null and throws a missing-property error
    // that names id.
    return GuideAuthorJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        company = company,
        image = image
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuideAuthorJson?) {
    // Only a null top-level value is rejected; null fields inside a non-null value are passed on
    // to their adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("company")
    stringAdapter.toJson(writer, value_.company)
    writer.name("image")
    imageJsonAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
