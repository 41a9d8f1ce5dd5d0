/*
 * Wraps one non-null ForumCommentJson at the JSON key comment; Moshi generates its adapter, and
 * @Keep protects it from shrinking.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public data class CreateForumCommentResponseJson(val comment: ForumCommentJson)
