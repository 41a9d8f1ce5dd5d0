package app.forum.contract

/**
 * Callbacks the forum screens invoke on user actions; each takes no arguments, so implementers
 * must hold any item state themselves.
 */
interface ForumActions {
    fun onFavorite()
    fun onFollow()
    fun onNewComment()
    fun onGoToForum()
    fun onImageClicked()
    fun onShare()
    fun onEdit()
    fun onDelete()
    fun onMore()
    fun onBack()
    fun onRefresh()
    fun onDismiss()
}
