/*
 * Renders one forum entry on the dashboard. bind reads the first ForumListItem and sets the type
 * name, title and comment label. It picks the status text and colour from the ended and used
 * flags, and styles the background and icon according to the building family. It also subscribes
 * to the shared pending-upload LiveData with observeForever, and updateProgress toggles the
 * progress bar on every change. The observer is kept in a field and replaced on each bind, so only
 * the most recently bound item drives this holder's progress bar.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import cz.helu.heluparallaxview.HeluParallaxView
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.ext.android.ViewUtils
import app.domain.forum.ForumItem
import app.domain.forum.ForumListItem
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColorResource
import eu.dralania.swp.aota1185.R.color as ColorRes
import eu.dralania.swp.aota1185.R.id as IdRes
import eu.dralania.swp.aota1185.R.string as StringRes

class ForumWidgetViewHolder(item: View) : WidgetViewHolder<WidgetItem.ValueItem>(item) {
    private val typeView: TextView = this.itemView.findViewById(IdRes.title)
    private val titleView: TextView = this.itemView.findViewById(IdRes.subtitle)
    private val commentsView: TextView = this.itemView.findViewById(IdRes.description)
    private val statusView: TextView = this.itemView.findViewById(IdRes.status)
    private val imageView: HeluParallaxView = this.itemView.findViewById(IdRes.image)
    private val containerLayout: ConstraintLayout = this.itemView.findViewById(IdRes.container)
    private val progressBar: ProgressBar = this.itemView.findViewById(IdRes.progress)
    /**
     * Holds the observer registered by the last bind so the next bind can remove it before adding
     * its own. It is null before the first bind.
     */
    private var progressObserver: Observer<Any?>? = null

    private fun updateProgress(listItem: ForumListItem, @Suppress("UNUSED_PARAMETER") imagesByItemId: Map<*, *>) {
        // An item without an itemId counts as having no pending images, which hides the progress
        // bar.
        val hasPendingImages: Boolean = listItem.itemId?.let { itemId: Long ->
            UploadForumItemImagesUtil.hasPendingImages(itemId)
        } ?: false
        ViewUtils.setVisible(this.progressBar, hasPendingImages)
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetItem.ValueItem>,
        onHeaderClickListener: (installationId: WidgetTypeJson, collectionTypeId: Long?) -> Unit
    ) {
        // As in the other widgets, only the first element is shown, and an empty list makes
        // first() throw.
        val listItem: ForumListItem = data.first().value
        val forumItem: ForumItem? = listItem.forumItem
        val type: ForumItemType? = listItem.itemType

        // A null type or a missing name resource leaves the type label empty rather than resolving
        // a string.
        this.typeView.text = type?.typeNameResId?.let { this.itemView.context.getString(it) }
        this.titleView.text = forumItem?.title
        this.commentsView.text = listItem.buildLabel(this.itemView.context)

        // True when the item is not ended or there is no forum item; its negation is passed as the
        // gone flag.
        val isCommentsVisible: Boolean = forumItem?.isEnded?.not() ?: true
        ViewUtils.setGone(this.commentsView, !isCommentsVisible)

        val isEndedOrIsUsed: Boolean = forumItem?.isEnded == true || forumItem?.isUsed == true
        ViewUtils.setVisible(this.statusView, isEndedOrIsUsed)

        val statusColorId: Int = if (forumItem?.isEnded == true) ColorRes.statusEnded else ColorRes.statusDefault
        this.statusView.textColorResource = statusColorId

        // Ended wins over used, so an item that is both ended and used shows the ended text in the
        // ended colour. Otherwise the used text is set, and it is only visible when isUsed is
        // true.
        val statusTextId: Int = if (forumItem?.isEnded == true) StringRes.forumEnded else StringRes.forumUsed
        this.statusView.setText(statusTextId)

        // In the slg family the background is a fixed colour. Elsewhere the type's drawable is
        // used, and a null type sets a null drawable, which clears any background left from a
        // previous bind.
        if (!BuildingConfig.isSlgFamily()) {
            val backgroundDrawable: Drawable? =
                type?.backgroundDrawableResId?.let { ContextCompat.getDrawable(this.itemView.context, it) }
            this.containerLayout.backgroundDrawable = backgroundDrawable
        } else
            this.containerLayout.backgroundColorResource = ColorRes.forumBackground

        // There is no else branch, so in the slg family the image view keeps whatever drawable it
        // already had.
        if (!BuildingConfig.isSlgFamily()) {
            val iconDrawable: Drawable? = type?.iconDrawableResId?.let { ContextCompat.getDrawable(this.itemView.context, it) }
            this.imageView.setImageDrawable(iconDrawable)
        }

        // Replaces the observeForever observer from the previous bind with one keeping this
        // listItem.
        this.progressObserver?.let { UploadForumItemImagesUtil.imagesByItemId.removeObserver(it) }
        // The lambda captures this bind's listItem, so every later change of the shared data
        // recomputes progress for that item.
        val observer = Observer<Any?> { this.updateProgress(listItem, it as Map<*, *>) }
        this.progressObserver = observer
        // observeForever is not tied to a lifecycle, so this observer stays registered until a
        // later bind removes it.
        UploadForumItemImagesUtil.imagesByItemId.observeForever(observer)
    }
}
