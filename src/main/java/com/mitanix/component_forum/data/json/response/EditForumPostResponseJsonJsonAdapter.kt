/*
 * Converts between JSON objects and EditForumPostResponseJson with Moshi, reading and writing a
 * single required "forum_post" field. fromJson matches each name against the options table and
 * hands the value to the PostJson adapter taken from the Moshi instance. It skips unknown names
 * and builds the result only after the object closes. toJson writes the field back through the
 * same delegate.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditForumPostResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EditForumPostResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum_post")

  private val forumPostAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java,
      emptySet(), "forum_post")

  override fun toString(): String = "GeneratedJsonAdapter(${"EditForumPostResponseJson"})"

  override fun fromJson(reader: JsonReader): EditForumPostResponseJson {
    reader.beginObject()
    var forum_post: PostJson? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once with the field name, while an absent key is only caught
          // after the loop ends.
          forum_post = forumPostAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum_post",
              "forum_post", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditForumPostResponseJson(
        forum_post = forum_post ?: throw Util.missingProperty("forum_post", "forum_post", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EditForumPostResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_post")
    forumPostAdapter.toJson(writer, value_.forum_post)
    writer.endObject()
  }
}
