/*
 * Wraps one non-null PostJson at the JSON key forum_post; Moshi generates its adapter and @Keep
 * preserves it.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public data class EditForumPostResponseJson(val forum_post: PostJson)
