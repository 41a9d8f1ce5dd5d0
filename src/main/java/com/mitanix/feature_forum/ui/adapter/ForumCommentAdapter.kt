/*
 * Shows a forum comment thread as a RecyclerView with three kinds of row: the user's own comments,
 * other people's comments and date separators. Assigning `data` hands the old and new lists to
 * `dispatchDiff`. Each item's `comment` and `dateTimeString` pick a layout id that serves as its
 * view type. That type chooses the holder class in `onCreateViewHolder` and the class
 * `onBindViewHolder` casts to. The two callbacks are kept only to pass into the holders.
 */
package com.mitanix.feature_forum.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.forum.ForumCommentListItem
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import com.mitanix.base.ui.view.DiffDispatcher
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.feature_forum.ui.adapter.viewholder.DateViewHolder
import com.mitanix.feature_forum.ui.adapter.viewholder.ForumOtherCommentViewHolder
import com.mitanix.feature_forum.ui.adapter.viewholder.RetryViewHolder
import kotlin.properties.Delegates

class ForumCommentAdapter(
    clickOnAuthor: (ForumComment?) -> Unit,
    clickOnRetrySending: (ForumComment?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DiffDispatcher {
    private val authorClickListener = clickOnAuthor
    private val retryClickListener = clickOnRetrySending
    /**
     * The observable delegate runs after every assignment, even of an equal list. The predicate it
     * passes treats two items as matching when their comments are equal or their date strings are
     * equal.
     */
    var data: List<ForumCommentListItem> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
        dispatchDiff(
            oldValue,
            newValue
        ) { oldItem, newItem ->
            oldItem.comment == newItem.comment ||
                    oldItem.dateTimeString == newItem.dateTimeString
        }
    }

    override fun getItemCount() = data.size

    /**
     * A comment wins over a date string, so an item holding both becomes a comment row. An item
     * holding neither throws, so every list must contain only comments or dates.
     */
    override fun getItemViewType(position: Int): Int = data[position].run {
        when {
            // Only `isMy == true` picks the own-comment layout; any other value falls to the
            // other-comment layout.
            comment != null -> when (comment.isMy) {
                true -> ForumDataBindingIds.itemMyComment
                else -> ForumDataBindingIds.itemOtherComment
            }
            dateTimeString != null -> ForumDataBindingIds.itemDate
            else -> throw IllegalArgumentException("unknown type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from `data`, so each cast below matches the class
        // `onCreateViewHolder` built for that type. The `!!` on the date holds because `itemDate`
        // is only chosen when `dateTimeString` is non-null.
        val viewType = getItemViewType(position)
        when {
            viewType == ForumDataBindingIds.itemMyComment -> (holder as RetryViewHolder).bind(data[position])
            viewType == ForumDataBindingIds.itemOtherComment -> {
                (holder as ForumOtherCommentViewHolder).bind(data[position])
            }
            viewType == ForumDataBindingIds.itemDate -> {
                (holder as DateViewHolder).bind(data[position].dateTimeString!!)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when {
        // Own comments get only the retry callback, others' comments only the author callback, and
        // date rows neither.
        viewType == ForumDataBindingIds.itemMyComment -> {
            RetryViewHolder.create(parent,
                retryClickListener)
        }
        viewType == ForumDataBindingIds.itemOtherComment -> {
            ForumOtherCommentViewHolder.create(
                parent,
                authorClickListener
            )
        }
        viewType == ForumDataBindingIds.itemDate -> {
            DateViewHolder.create(
                parent
            )
        }
        else -> throw IllegalArgumentException("unknown view type $viewType")
    }
}
