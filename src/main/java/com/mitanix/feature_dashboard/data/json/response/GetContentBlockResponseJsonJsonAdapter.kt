/*
 * Reads and writes GetContentBlockResponseJson as a JSON object with one key, content_block,
 * passing its value to Moshi's adapter for ContentBlockJson. Nothing here is required, so a
 * missing key, a JSON null or an empty object {} all yield a response whose block is null.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class GetContentBlockResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetContentBlockResponseJson>() {
  /**
   * Index 0 is what selectName returns for content_block in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_block")

  private val contentBlockAdapter: JsonAdapter<ContentBlockJson?> =
      moshi.adapter<ContentBlockJson?>(ContentBlockJson::class.java, emptySet(), "content_block")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GetContentBlockResponseJson").append(')') }

  public override fun fromJson(reader: JsonReader): GetContentBlockResponseJson {
    var contentBlock: ContentBlockJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentBlock = contentBlockAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetContentBlockResponseJson(
        content_block = contentBlock
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetContentBlockResponseJson?) {
    // Only a non-null response can be written; callers with nullable values must wrap this
    // adapter, as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_block")
    contentBlockAdapter.toJson(writer, value.content_block)
    writer.endObject()
  }
}
