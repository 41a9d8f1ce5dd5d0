/*
 * Reads and writes GetForumCommentListResponseJson through Moshi. fromJson walks the object once,
 * routing each recognized name by its index in the options table to a nested adapter and skipping
 * any other name with its value. Both fields must appear and be non-null, otherwise Moshi's Util
 * builds an exception naming the field. toJson always emits both keys, in a fixed order.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetForumCommentListResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetForumCommentListResponseJson>() {
  /**
   * Index 0 is "paging" and 1 is "comments"; selectName returns these indexes, and -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "comments")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  /**
   * The list type is built with Types.newParameterizedType so Moshi can pick an adapter for
   * List<ForumCommentJson> despite type erasure.
   */
  private val commentsAdapter: JsonAdapter<List<ForumCommentJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ForumCommentJson::class.java),
      emptySet(), "comments")

  override fun toString(): String = "GeneratedJsonAdapter(${"GetForumCommentListResponseJson"})"

  override fun fromJson(reader: JsonReader): GetForumCommentListResponseJson {
    reader.beginObject()
    var paging: PagingJson? = null
    var comments: List<ForumCommentJson>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging",
              reader)
        }
        1 -> {
          comments = commentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
              "comments", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys may come in any order, and a repeated key overwrites the earlier value. The missing
    // check happens here, after endObject, so an absent field is reported only once the whole
    // object has been read.
    return GetForumCommentListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetForumCommentListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("comments")
    commentsAdapter.toJson(writer, value_.comments)
    writer.endObject()
  }
}
