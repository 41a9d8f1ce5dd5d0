/*
 * Reads and writes GuideCategoryJson as a JSON object. The nested list of guides is handled by
 * whatever adapter Moshi returns for List<GuideJson>. fromJson gathers keys in any order into
 * nullable locals and checks the two required fields only after endObject. toJson writes the keys
 * in the same order as the options list.
 */
package com.mitanix.evmedex.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GuideCategoryJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GuideCategoryJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "guides")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The parameterized List type lets Moshi resolve an element adapter, so each guide in the array
   * is parsed by the adapter registered for GuideJson.
   */
  private val guidesAdapter: JsonAdapter<List<GuideJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GuideJson::class.java), emptySet(),
      "guides")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GuideCategoryJson").append(')')
  }

  override fun fromJson(reader: JsonReader): GuideCategoryJson {
    var id: Int? = null
    var name: String? = null
    var guides: List<GuideJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Unlike the author and guide adapters, this one requires name, so a JSON null throws here
        // and is never stored.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // An explicit null and an absent guides key both leave guides null, while an empty array
        // gives an empty list.
        2 -> guides = guidesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested value, so an unknown key holding an object or an
          // array is dropped and reading goes on at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":3} passes the id check and then throws a missing-property error for name.
    return GuideCategoryJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        guides = guides
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuideCategoryJson?) {
    // Throws for a null category itself; wrap the adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("guides")
    guidesAdapter.toJson(writer, value_.guides)
    writer.endObject()
  }
}
