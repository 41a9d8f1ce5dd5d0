/*
 * Converts one forum comment JSON object into the domain comment, copying most fields directly and
 * deriving the author and the deleted flag from the nested user.
 */
package app.forum.mapper

import app.common.mapper.UserMapper
import app.mapper.Mapper
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.domain.entity.ForumComment

object ForumCommentMapper : Mapper<ForumComment, ForumCommentJson> {

    override fun map(json: ForumCommentJson): ForumComment {
        // A missing id becomes 0. With no author, author is null and authorIsDeleted is false,
        // because null never equals FORBIDDEN.
        return ForumComment(
            id = json.id ?: 0,
            content = json.content,
            date = json.date,
            author = json.author?.let { UserMapper.map(it) },
            authorIsDeleted = json.author?.statusState == UserStatusJson.FORBIDDEN,
            isMy = json.is_my
        )
    }
}
