/*
 * Decodes and encodes CreateForumCommentResponseJson as a JSON object whose only recognized key is
 * comment, passing the nested value to a ForumCommentJson adapter fetched from Moshi at
 * construction. fromJson walks the keys once, ignores the ones it does not know and fails if
 * comment is null or absent. toJson emits only that key.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateForumCommentResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateForumCommentResponseJson>() {

    /**
     * Index 0 from selectName means "comment"; every other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment")
    private val commentAdapter: JsonAdapter<ForumCommentJson> = moshi.adapter(ForumCommentJson::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): CreateForumCommentResponseJson {
        reader.beginObject()

        var commentJson: ForumCommentJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    commentJson = commentAdapter.fromJson(reader)
                    // An explicit "comment": null fails at once and names the field, instead of
                    // counting as absent.
                    if (commentJson == null) {
                        throw Util.unexpectedNull("comment", "comment", reader)
                    }
                }
                -1 -> {
                    // Unknown keys such as "status" are skipped whole, name and value, so parsing
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached only when no comment key appeared, e.g. for {}.
        if (commentJson == null) {
            throw Util.missingProperty("comment", "comment", reader)
        }

        return CreateForumCommentResponseJson(commentJson)
    }

    override fun toJson(writer: JsonWriter, value: CreateForumCommentResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment")
        commentAdapter.toJson(writer, value.comment)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 22 covers "GeneratedJsonAdapter(" (21 characters) plus ')'.
        return buildString(22 + "CreateForumCommentResponseJson".length) {
            append("GeneratedJsonAdapter(").append("CreateForumCommentResponseJson").append(')')
        }
    }
}
