/*
 * Reads and writes EditForumPostRequestJson as a JSON object with one field, forum_post, and hands
 * the nested value to a PostJson adapter built once from Moshi. fromJson scans the keys, skips
 * unknown ones and rejects a forum_post that is missing or null. toJson writes back that same
 * single field.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditForumPostRequestJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditForumPostRequestJson>() {

    /**
     * selectName yields 0 for "forum_post" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_post")
    private val forumPostAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java, emptySet(), "forum_post")

    override fun fromJson(reader: JsonReader): EditForumPostRequestJson {
        reader.beginObject()

        var forumPostJson: PostJson? = null
        // If forum_post appears twice, the later value replaces the earlier one, so the last one
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    forumPostJson = forumPostAdapter.fromJson(reader)
                    if (forumPostJson == null) {
                        throw Util.unexpectedNull("forum_post", "forum_post", reader)
                    }
                }
                -1 -> {
                    // Skipping both the name and the value leaves the reader on the next key, so
                    // {"id":1,"forum_post":{...}} still decodes.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (forumPostJson == null) {
            // Thrown when the object never had the key, e.g. {}.
            throw Util.missingProperty("forum_post", "forum_post", reader)
        }

        return EditForumPostRequestJson(forumPostJson)
    }

    override fun toJson(writer: JsonWriter, value: EditForumPostRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_post")
        forumPostAdapter.toJson(writer, value.forum_post)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 22 is the 21 characters of "GeneratedJsonAdapter(" plus the closing
        // parenthesis.
        return buildString(22 + "EditForumPostRequestJson".length) {
            append("GeneratedJsonAdapter(").append("EditForumPostRequestJson").append(')')
        }
    }
}
