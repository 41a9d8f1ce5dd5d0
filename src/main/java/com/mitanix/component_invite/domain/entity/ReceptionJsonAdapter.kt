/*
 * Moshi adapter that reads and writes Reception as a JSON object with six keys. fromJson collects
 * the values into nullable locals, matching keys by their index in options. It then builds the
 * object and throws when id or name is missing. toJson writes all six keys in a fixed order,
 * including null ones.
 */
package com.mitanix.component_invite.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReceptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Reception>() {
  /**
   * selectName returns these positions 0–5, which the when branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "createdAt",
      "updatedAt", "name", "isCompanyDefault")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by the three nullable string fields: uuid, createdAt and updatedAt.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * A separate adapter for the non-null name, so an explicit JSON null can be rejected.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The boxed Boolean type lets isCompanyDefault hold a JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isCompanyDefault")

  override fun fromJson(reader: JsonReader): Reception {
    // Each local starts as null, so a key that never appears can be told apart after the loop.
    var id: Long? = null
    var uuid: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var name: String? = null
    var isCompanyDefault: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value fails here with unexpectedNull.
        0 -> id = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> uuid = stringAdapter.fromJson(reader)
        2 -> createdAt = stringAdapter.fromJson(reader)
        3 -> updatedAt = stringAdapter.fromJson(reader)
        4 -> name = nameAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        5 -> isCompanyDefault = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys that are not in options are skipped along with their whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id and name that were never present fail with missingProperty. The other fields stay null.
    return Reception(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        createdAt = createdAt,
        updatedAt = updatedAt,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isCompanyDefault = isCompanyDefault
    )
  }

  override fun toJson(writer: JsonWriter, value_: Reception?) {
    if (value_ == null) {
      // Writing a null Reception throws unless the adapter is wrapped in nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("isCompanyDefault")
    booleanAdapter.toJson(writer, value_.isCompanyDefault)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("Reception").append(')')
  }
}
