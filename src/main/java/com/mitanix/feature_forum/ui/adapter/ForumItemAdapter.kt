/*
 * Shows a paged list of forum items on top of `FooterProgressAdapter`, whose last position is
 * always a loading footer. A row uses the image layout with `ParallaxViewHolder` when its item has
 * uploaded images or images still pending in `UploadForumItemImagesUtil`; otherwise it uses
 * `TypeViewHolder`. Both holders fill the type label, title, time label and status in the same
 * way. Both also subscribe their upload spinner to the shared `imagesByItemId` LiveData, keeping
 * the observer in the spinner's tag so that a rebind replaces it. `ItemDiffCallback` matches rows
 * by id and type and compares their content by equality.
 */
package com.mitanix.feature_forum.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.ext.android.ViewUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.domain.forum.ForumListItem
import eu.dralania.swp.aota1185.R.color as ForumColors
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.string as ForumStrings
import eu.dralania.swp.aota1185.R.id as ForumViewIds
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import cz.helu.heluparallaxview.HeluParallaxView

class ForumItemAdapter(
    private val title: String?,
    onItemClickListener: (ForumListItem, String, Int, androidx.navigation.fragment.FragmentNavigator.Extras) -> Unit
) :
    FooterProgressAdapter<ForumListItem>(ItemDiffCallback) {

    init {
        setOnItemClickListener(onItemClickListener)
    }

    /**
     * Returned to the base adapter through `getViewIds`. It includes the content container but not
     * the icon or the upload progress bar.
     */
    private val viewIds = listOf(
        ForumViewIds.forumItemTitle,
        ForumViewIds.forumItemType,
        ForumViewIds.forumItemCreated,
        ForumViewIds.forumItemContent,
        ForumViewIds.forumItemStatus
    )

    override fun getTitle(): String? = title

    override fun getViewIds(): List<Int> = viewIds

    object ItemDiffCallback : DiffUtil.ItemCallback<ForumListItem>() {
        /**
         * Uses data-class style equality, so a change to any field counts as changed content and
         * rebinds the row.
         */
        override fun areContentsTheSame(
            oldItem: ForumListItem,
            newItem: ForumListItem
        ): Boolean = oldItem == newItem

        /**
         * Two items with the same id but different types are different rows. Two items with null
         * ids and the same type count as the same row.
         */
        override fun areItemsTheSame(
            oldItem: ForumListItem,
            newItem: ForumListItem
        ): Boolean =
            oldItem.itemId == newItem.itemId && oldItem.itemType == newItem.itemType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindableViewHolder<ForumListItem> {
        return when (viewType) {
            ForumDataBindingIds.itemForum -> TypeViewHolder(
                inflateView(
                    parent,
                    viewType
                )
            )
            ForumDataBindingIds.itemForumImage -> ParallaxViewHolder(
                inflateView(
                    parent,
                    viewType
                )
            )
            ForumDataBindingIds.itemProgress -> ProgressViewHolder(
                inflateView(
                    parent,
                    viewType
                )
            )
            else -> throw Throwable("unknown viewType")
        }
    }

    // The last position is the loading footer.
    override fun getItemViewType(position: Int): Int = when {
        // This is true only for the last position. With 11 positions, position 10 is the footer,
        // so `getItem` is never called for it.
        itemCount == position + 1 -> ForumDataBindingIds.itemProgress
        else -> getItem(position).run {
            // A null `forumItem` or a null image list both count as having no images.
            val hasImages = !forumItem?.images.isNullOrEmpty()
            // An item with a null id is never treated as having pending uploads.
            val hasImagesToUpload =
                itemId?.let { UploadForumItemImagesUtil.hasPendingImages(it) }
                    ?: false

            // An item whose images are only pending gets the image layout, so its local picture
            // can be shown.
            if (hasImages || hasImagesToUpload) ForumDataBindingIds.itemForumImage else ForumDataBindingIds.itemForum
        }
    }

    private fun applyStatusVisibility(
        item: ForumListItem,
        createdView: TextView,
        statusView: TextView
    ) {
        // `isEnded` is checked first, so an item that is both ended and used shows the ended
        // label.
        when {
            // An ended or used item shows its status in place of its time.
            item.forumItem?.isEnded == true -> {
                ViewUtils.hide(createdView)
                ViewUtils.show(statusView)
                statusView.setText(ForumStrings.forumItemEnded)
                statusView.setBackgroundResource(ForumColors.forumItemEndedBackground)
            }
            item.forumItem?.isUsed == true -> {
                ViewUtils.hide(createdView)
                ViewUtils.show(statusView)
                statusView.setText(ForumStrings.forumItemUsed)
                statusView.setBackgroundResource(ForumColors.forumItemUsedBackground)
            }
            else -> {
                // Both views are set in every branch because holders are recycled. A row reused
                // after an ended item would otherwise keep the status label.
                ViewUtils.show(createdView)
                ViewUtils.gone(statusView)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeUploadProgress(progressBar: ProgressBar, itemId: Long) {
        // The row's observer from its previous bind, kept in its progress bar's tag, is replaced,
        // so observers do not accumulate as rows are rebound.
        (progressBar.tag as? Observer<Any?>)?.let { UploadForumItemImagesUtil.imagesByItemId.removeObserver(it) }
        // The observer captures only `itemId`. The map it receives is passed on, but visibility is
        // decided by querying `hasPendingImages`.
        val observer = Observer<Any?> { images ->
            updateUploadProgress(itemId, progressBar, images as Map<*, *>?)
        }
        // The next bind of this progress bar reads the observer back from here so it can remove
        // it.
        progressBar.tag = observer
        // `observeForever` has no lifecycle owner, so the only removal here is the tag step on the
        // next bind. LiveData delivers the current value right away if one is set, so the spinner
        // updates at once.
        UploadForumItemImagesUtil.imagesByItemId.observeForever(observer)

    }

    private fun updateUploadProgress(
        itemId: Long,
        progressBar: ProgressBar,
        images: Map<*, *>?
    ) {
        // The spinner is visible exactly while the item still has pending images, whatever the map
        // argument holds.
        ViewUtils.setVisible(progressBar, UploadForumItemImagesUtil.hasPendingImages(itemId))
    }

    /**
     * In this layout `forumItemContent` is a `ConstraintLayout`, while the image layout uses the
     * same id for a `HeluParallaxView`. Each `!!` makes construction fail if the layout lacks the
     * view.
     */
    inner class TypeViewHolder(private val rootView: View) :
        BindableViewHolder<ForumListItem>(rootView) {
        private val typeLabel = rootView.findViewById<TextView>(ForumViewIds.forumItemType)!!
        private val contentText = rootView.findViewById<TextView>(ForumViewIds.forumItemTitle)!!
        private val timeText = rootView.findViewById<TextView>(ForumViewIds.forumItemCreated)!!
        private val statusText = rootView.findViewById<TextView>(ForumViewIds.forumItemStatus)!!
        private val layout = rootView.findViewById<ConstraintLayout>(ForumViewIds.forumItemContent)!!
        private val iconView = rootView.findViewById<HeluParallaxView>(ForumViewIds.forumItemIcon)!!
        private val uploadProgress = rootView.findViewById<ProgressBar>(ForumViewIds.forumItemUploadProgress)!!

        override fun bind(data: ForumListItem) {
            typeLabel.text = data.itemType?.typeNameResId?.let {
                itemView.context.getString(it)
            }

            contentText.text = data.forumItem?.title
            timeText.text = data.buildLabel(rootView.context)
            applyStatusVisibility(data, timeText, statusText)
            // SLG-family builds use one fixed background colour and leave the icon untouched.
            // Other builds use the type's drawable and icon, and a null resource id clears them,
            // which also resets recycled rows.
            if(BuildingConfig.isSlgFamily()) {
                layout.setBackgroundColor(ContextCompat.getColor(itemView.context, ForumColors.forumItemBackground))
            } else {
                layout.background = data.itemType?.backgroundDrawableResId?.let {
                    ContextCompat.getDrawable(itemView.context, it)
                }
            }

            if(!BuildingConfig.isSlgFamily()) {
                iconView.setImageDrawable(data.itemType?.iconDrawableResId?.let {
                    ContextCompat.getDrawable(itemView.context, it)
                })
            }
            // Rows without an id never register an upload observer.
            data.itemId?.also { itemId ->
                observeUploadProgress(uploadProgress, itemId)
            }
        }
    }

    inner class ParallaxViewHolder(private val rootView: View) :
        BindableViewHolder<ForumListItem>(rootView) {

        private val typeLabel = rootView.findViewById<TextView>(ForumViewIds.forumItemType)!!
        private val contentText = rootView.findViewById<TextView>(ForumViewIds.forumItemTitle)!!
        private val timeText = rootView.findViewById<TextView>(ForumViewIds.forumItemCreated)!!
        private val statusText = rootView.findViewById<TextView>(ForumViewIds.forumItemStatus)!!
        private val imageParallax = rootView.findViewById<HeluParallaxView>(ForumViewIds.forumItemContent)!!
        private val uploadProgress = rootView.findViewById<ProgressBar>(ForumViewIds.forumItemUploadProgress)!!

        override fun bind(data: ForumListItem) {
            typeLabel.text = data.itemType?.typeNameResId?.let {
                itemView.context.getString(it)
            }

            contentText.text = data.forumItem?.title

            timeText.text = data.buildLabel(itemView.context)

            applyStatusVisibility(data, timeText, statusText)

            data.itemId?.also { itemId ->
                observeUploadProgress(uploadProgress, itemId)
            }

            // Uploaded image first, otherwise the local one still being uploaded.
            val uri = data.forumItem?.images?.firstOrNull()?.image?.thumbnailPattern
                ?: (UploadForumItemImagesUtil.getImagesForItem(data.itemId)?.firstOrNull()
                    ?.uri)

            if (uri != null) {
                imageParallax.run {
                    // `9f` makes the division floating point, so the ratio is about 1.78 rather
                    // than the integer 1.
                    loadImage(uri, aspectRatio = (16 / 9f))
                }
            }
        }
    }

}
