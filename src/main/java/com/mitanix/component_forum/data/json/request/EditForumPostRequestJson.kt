/*
 * Request body for editing a forum post, holding one required non-null post.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditForumPostRequestJson(
    val forum_post: PostJson
)
