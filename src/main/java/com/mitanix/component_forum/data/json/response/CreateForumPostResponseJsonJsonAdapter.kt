/*
 * Maps CreateForumPostResponseJson to and from a JSON object whose single expected key is
 * forum_post, and delegates that value to a PostJson adapter resolved from Moshi once at
 * construction. fromJson iterates the keys, skips extras and demands a non-null forum_post. toJson
 * writes only forum_post.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateForumPostResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateForumPostResponseJson>() {

    /**
     * The only listed name is "forum_post", matched as index 0; unmatched keys return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_post")
    private val forumPostAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java, emptySet(), "forum_post")

    override fun fromJson(reader: JsonReader): CreateForumPostResponseJson {
        reader.beginObject()

        var forumPostJson: PostJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    forumPostJson = forumPostAdapter.fromJson(reader)
                    // A literal "forum_post": null is rejected here, separately from the
                    // missing-key case below.
                    if (forumPostJson == null) {
                        throw Util.unexpectedNull("forum_post", "forum_post", reader)
                    }
                }
                -1 -> {
                    // Extra keys such as {"meta":{...}} are skipped, name then value, so the loop
                    // continues cleanly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // forumPostJson is still null only if the key never occurred, as in {}.
        if (forumPostJson == null) {
            throw Util.missingProperty("forum_post", "forum_post", reader)
        }

        return CreateForumPostResponseJson(forumPostJson)
    }

    override fun toJson(writer: JsonWriter, value: CreateForumPostResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_post")
        forumPostAdapter.toJson(writer, value.forum_post)
        writer.endObject()
    }

    override fun toString(): String {
        // Prefix "GeneratedJsonAdapter(" is 21 characters; with ')' that makes the capacity of 22.
        return buildString(22 + "CreateForumPostResponseJson".length) {
            append("GeneratedJsonAdapter(").append("CreateForumPostResponseJson").append(')')
        }
    }
}
