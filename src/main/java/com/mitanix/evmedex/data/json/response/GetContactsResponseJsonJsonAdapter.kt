/*
 * Reads and writes GetContactsResponseJson as an object with one optional contacts array,
 * delegating the whole list to a Moshi List<ContactJson> adapter. Unknown keys are skipped, and a
 * repeated contacts key leaves the last value.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.evmedex.data.json.entity.ContactJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

class GetContactsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetContactsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contacts")

  /**
   * The parameterized List<ContactJson> type lets Moshi build a list adapter that applies the
   * ContactJson adapter to each element.
   */
  private val contactsAdapter: JsonAdapter<List<ContactJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContactJson::class.java),
      emptySet(), "contacts")

  override fun fromJson(reader: JsonReader): GetContactsResponseJson {
    var contacts: List<ContactJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so an explicit null and a missing key both leave contacts null
        // and reading never fails on this field.
        0 -> contacts = contactsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetContactsResponseJson(
        contacts
    )
  }

  /**
   * A null root value throws; wrap this adapter with nullSafe where null can reach it.
   */
  override fun toJson(writer: JsonWriter, value: GetContactsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contacts")
    contactsAdapter.toJson(writer, value.contacts)
    writer.endObject()
  }

  /**
   * 45 is the exact label length: 21 prefix characters, 23 for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("GetContactsResponseJson").append(')')
  }
}
