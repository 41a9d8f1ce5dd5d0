/*
 * Wraps a ForumItem for a list and builds its one-line label from the item's display text,
 * followed for market, post and news entries by a comment-count line from string resources. The
 * format is chosen by this list item's own itemType, while the text and counts come from the
 * wrapped forumItem.
 */
package app.domain.forum

import android.content.Context
import eu.dralania.swp.aota1185.R.string as ListStringRes
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType

data class ForumListItem(
    var id: Long? = 0,
    var listType: ForumListType? = null,
    var itemType: ForumItemType? = null,
    var itemId: Long? = null,
    var forumItem: ForumItem? = null
) {

    companion object {

        /**
         * Returns the display text of the list item's ForumItem
         */
        private fun getForumItemText(listItem: ForumListItem): String = listItem.forumItem!!.displayText

        /**
         * Total number of comments, followed by the number of new comments if there are any
         */
        private fun buildItemLabel(context: Context, listItem: ForumListItem): String {
            // A missing item or missing count reads as zero, and the new-comments text is added
            // only when that count is above zero.
            var result = context.getString(ListStringRes.COMMENTS_TOTAL, listItem.forumItem?.commentsTotal ?: 0)
            val newCommentsCount = listItem.forumItem?.commentsNew ?: 0
            if (newCommentsCount > 0) result += " " + context.getString(ListStringRes.COMMENTS_NEW, listItem.forumItem?.commentsNew)
            return result
        }
    }

    fun buildLabel(context: Context): String {
        return when (itemType) {
            // These types need forumItem to be non-null, because getForumItemText asserts it, and
            // need its own itemType set, because displayText throws on null. Any other or null
            // type gives an empty label.
            ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS -> getForumItemText(this) + " | " + buildItemLabel(context, this)
            ForumItemType.SPECIAL_OFFER -> getForumItemText(this)
            else -> ""
        }
    }
}
