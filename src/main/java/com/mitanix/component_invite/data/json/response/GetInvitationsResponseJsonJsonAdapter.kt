/*
 * Reads and writes GetInvitationsResponseJson as a JSON object with the keys "data" and "paging".
 * The invitation list is optional and may be null or absent. Paging is required: an explicit null
 * throws unexpectedNull as soon as it is read, and a missing key throws missingProperty once the
 * object is closed.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetInvitationsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetInvitationsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "paging")

  private val listOfInvitationJsonAdapter: JsonAdapter<List<InvitationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InvitationJson::class.java),
      emptySet(), "data")

  private val pagingJsonAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  /**
   * 48 equals the result length: 21 prefix characters, 26 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("GetInvitationsResponseJson").append(')')
    }

  override fun fromJson(reader: JsonReader): GetInvitationsResponseJson {
    var data: List<InvitationJson>? = null
    var paging: PagingJson? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Elements are parsed by the adapter Moshi builds for List<InvitationJson>; a repeated key
        // keeps the last value.
        0 -> data = listOfInvitationJsonAdapter.fromJson(reader)
        1 -> paging = pagingJsonAdapter.fromJson(reader) ?: throw unexpectedNull("paging", "paging",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The paging check runs after endObject, so the whole object is consumed before a missing key
    // is reported.
    return GetInvitationsResponseJson(
      data = data,
      paging = paging ?: throw missingProperty("paging", "paging", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetInvitationsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfInvitationJsonAdapter.toJson(writer, value.data)
    writer.name("paging")
    pagingJsonAdapter.toJson(writer, value.paging)
    writer.endObject()
  }
}
