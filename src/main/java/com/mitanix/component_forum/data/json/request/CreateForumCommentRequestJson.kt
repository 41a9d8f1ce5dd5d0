/*
 * Request body that wraps a single required forum comment, which Moshi reads and writes under the
 * key comment.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateForumCommentRequestJson(
    val comment: ForumCommentJson
)
