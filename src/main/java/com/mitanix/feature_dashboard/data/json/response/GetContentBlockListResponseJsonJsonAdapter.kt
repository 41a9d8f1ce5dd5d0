/*
 * Turns GetContentBlockListResponseJson into a JSON object with keys content_blocks and paging,
 * and back again, passing each value to an adapter that Moshi supplies for its type. Reading
 * accepts the keys in any order, collects them in local variables and builds the object only after
 * the closing brace. Writing always emits both keys in that fixed order.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class GetContentBlockListResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetContentBlockListResponseJson>() {
  /**
   * selectName returns an index into this list, so the order here must match the 0 and 1 branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_blocks", "paging")

  private val contentBlocksAdapter: JsonAdapter<List<ContentBlockJson>?> =
      moshi.adapter<List<ContentBlockJson>?>(Types.newParameterizedType(List::class.java,
      ContentBlockJson::class.java), emptySet(), "content_blocks")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter<PagingJson>(PagingJson::class.java,
      emptySet(), "paging")

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("GetContentBlockListResponseJson").append(')') }

  public override fun fromJson(reader: JsonReader): GetContentBlockListResponseJson {
    var contentBlocks: List<ContentBlockJson>? = null
    var paging: PagingJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or an absent key leaves contentBlocks null, which the response type allows.
        0 -> contentBlocks = contentBlocksAdapter.fromJson(reader)
        // An explicit null for paging fails at once, before the rest of the object is read.
        1 -> paging = pagingAdapter.fromJson(reader) ?: throw unexpectedNull("paging", "paging",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the paging key never appeared, the variable is still null and reading fails here with a
    // missing-property error.
    return GetContentBlockListResponseJson(
        content_blocks = contentBlocks,
        paging = paging ?: throw missingProperty("paging", "paging", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GetContentBlockListResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_blocks")
    // The key is written even when content_blocks is null, and the list adapter decides what value
    // goes with it.
    contentBlocksAdapter.toJson(writer, value.content_blocks)
    writer.name("paging")
    pagingAdapter.toJson(writer, value.paging)
    writer.endObject()
  }
}
