/*
 * Converts GuideJson to and from a JSON object. One String adapter is reused for five text fields,
 * and the cover image and the attachment list go to adapters that Moshi supplies. fromJson scans
 * keys in any order, skips unknown keys together with their values, and requires only id once the
 * object ends. toJson writes all eight keys in the same order as the options list.
 */
package com.mitanix.evmedex.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GuideJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GuideJson>() {
  /**
   * Branches 0 to 7 in fromJson follow this key order; cover_image keeps its JSON snake_case
   * spelling here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "company",
      "subtitle", "text", "cover_image", "attachments")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val imageJsonAdapter: JsonAdapter<ImageJson> = moshi.adapter(ImageJson::class.java,
      emptySet(), "cover_image")

  /**
   * Attachments are read through a parameterized List<GuideAttachmentJson> adapter, so each
   * element is parsed by the adapter registered for GuideAttachmentJson.
   */
  private val attachmentsAdapter: JsonAdapter<List<GuideAttachmentJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GuideAttachmentJson::class.java),
      emptySet(), "attachments")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GuideJson").append(')')
  }

  override fun fromJson(reader: JsonReader): GuideJson {
    var id: Long? = null
    var name: String? = null
    var type: String? = null
    var company: String? = null
    var subtitle: String? = null
    var text: String? = null
    // The camelCase local is later passed to the snake_case constructor parameter cover_image.
    var coverImage: ImageJson? = null
    var attachments: List<GuideAttachmentJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is the only field that rejects a JSON null; every other branch stores whatever its
        // adapter returns.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Text fields 1 to 5 share stringAdapter and accept null, so {"id":1,"name":null} gives
        // name null, just as leaving name out would.
        1 -> name = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> company = stringAdapter.fromJson(reader)
        4 -> subtitle = stringAdapter.fromJson(reader)
        5 -> text = stringAdapter.fromJson(reader)
        6 -> coverImage = imageJsonAdapter.fromJson(reader)
        7 -> attachments = attachmentsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping an unknown key and its value, even a nested object, keeps the reader lined up
          // on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":7,"text":"x"} yields id 7, text "x" and null for every other field.
    return GuideJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        type = type,
        company = company,
        subtitle = subtitle,
        text = text,
        cover_image = coverImage,
        attachments = attachments
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuideJson?) {
    // Throws for a null guide itself; wrapping the adapter with nullSafe() lets null be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("company")
    stringAdapter.toJson(writer, value_.company)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("cover_image")
    imageJsonAdapter.toJson(writer, value_.cover_image)
    writer.name("attachments")
    attachmentsAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
