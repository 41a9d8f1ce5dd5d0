/*
 * Reads and writes the comment request body with Moshi, passes the nested comment to the
 * ForumCommentJson adapter and skips any other keys on input.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ACTUAL_WITHOUT_EXPECT", "unused", "DEPRECATION", "UNCHECKED_CAST", "LocalVariableName",
    "ReplaceArrayOfWithLiteral", "SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
public class CreateForumCommentRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateForumCommentRequestJson>() {
    /**
     * The table holds one name, so the only branches are index 0 for comment and -1 for unknown
     * keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment")

    private val commentAdapter: JsonAdapter<ForumCommentJson> =
            moshi.adapter(ForumCommentJson::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): CreateForumCommentRequestJson {
        var comment: ForumCommentJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The comment is mandatory: an explicit null throws here, and a missing key throws
                // after the loop through missingProperty.
                0 -> comment = commentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comment",
                        "comment", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateForumCommentRequestJson(
            comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
        )
    }

    /**
     * A null request throws instead of producing JSON null; a non-null request is written as an
     * object with the single key comment.
     */
    override fun toJson(writer: JsonWriter, value: CreateForumCommentRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment")
        commentAdapter.toJson(writer, value.comment)
        writer.endObject()
    }

    /**
     * Capacity 51 equals the length of the result: 21 for the prefix, 29 for the class name and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("CreateForumCommentRequestJson").append(')')
    }
}
