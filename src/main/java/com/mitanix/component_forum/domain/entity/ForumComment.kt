/*
 * A forum comment parsed by Moshi: date, author and authorIsDeleted have defaults, while id and
 * content must be present.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.User
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForumComment(
    val id: Long,
    val content: String,
    val date: String? = null,
    val author: User? = null,
    val authorIsDeleted: Boolean = false,
    val isMy: Boolean?,
)
