/*
 * Immutable list row state for one forum comment, with its formatted time and sending flags.
 */
package app.forum

import com.mitanix.component_forum.domain.entity.ForumComment

data class ForumCommentListItem(
        val comment: ForumComment? = null,
        val dateTimeString: String? = null,
        val sendInProgress: Boolean = false,
        val retrySending: Boolean = false
)
