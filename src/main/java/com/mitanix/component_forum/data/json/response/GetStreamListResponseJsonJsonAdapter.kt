/*
 * Reads and writes GetStreamListResponseJson through Moshi, using delegate adapters for the paging
 * object and the item list, each obtained once at construction. fromJson reads the object's fields
 * in any order and skips unknown names together with their values. It fails with a named error
 * when either field is null or absent. toJson emits "paging" and then "stream_items".
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetStreamListResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetStreamListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "stream_items")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  private val streamItemsAdapter: JsonAdapter<List<StreamItemJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StreamItemJson::class.java),
      emptySet(), "stream_items")

  override fun toString(): String = "GeneratedJsonAdapter(${"GetStreamListResponseJson"})"

  override fun fromJson(reader: JsonReader): GetStreamListResponseJson {
    reader.beginObject()
    var paging: PagingJson? = null
    var stream_items: List<StreamItemJson>? = null
    while (reader.hasNext()) {
      // selectName returns 0 for "paging", 1 for "stream_items" and -1 otherwise. For unknown
      // keys, both the name and the value must be skipped to keep the reader aligned on the next
      // name.
      when (reader.selectName(options)) {
        0 -> {
          paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging",
              reader)
        }
        1 -> {
          stream_items = streamItemsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("stream_items", "stream_items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"paging":{...},"extra":1} reaches here with stream_items still null, so
    // missingProperty throws for "stream_items". An empty array would instead pass as an empty
    // list.
    return GetStreamListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        stream_items = stream_items ?: throw Util.missingProperty("stream_items", "stream_items",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetStreamListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("stream_items")
    streamItemsAdapter.toJson(writer, value_.stream_items)
    writer.endObject()
  }
}
