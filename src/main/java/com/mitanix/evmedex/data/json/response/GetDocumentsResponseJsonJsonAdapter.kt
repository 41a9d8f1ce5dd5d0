/*
 * Maps GetDocumentsResponseJson to an object with a single optional documents array and back, with
 * a Moshi List<DocumentJson> adapter doing the element work. Reading tolerates a missing or null
 * documents value, ignores other keys and keeps the last documents value if the key repeats.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.evmedex.data.json.entity.DocumentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

class GetDocumentsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetDocumentsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("documents")

  private val documentsAdapter: JsonAdapter<List<DocumentJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DocumentJson::class.java),
      emptySet(), "documents")

  override fun fromJson(reader: JsonReader): GetDocumentsResponseJson {
    var documents: List<DocumentJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> documents = documentsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together move past the key and its entire value, nested arrays
          // or objects included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so that an outer reader continues right after this object.
    reader.endObject()
    return GetDocumentsResponseJson(
        documents
    )
  }

  override fun toJson(writer: JsonWriter, value: GetDocumentsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("documents")
    documentsAdapter.toJson(writer, value.documents)
    writer.endObject()
  }

  /**
   * 46 = 21 + 24 + 1, the exact length of the label built below.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("GetDocumentsResponseJson").append(')')
  }
}
