/*
 * Binds one dashboard widget row: a header whose title, action icon and "more" icon depend on the
 * widget type and forum settings, then either a nested list of items or an empty-state view. bind
 * sets up the header and picks the content branch; bindWidgetContent picks a layout manager, snap
 * behaviour and a fresh content adapter. The scroll position of each nested list is written into
 * the shared widgetScrollStates map while it scrolls and read back on the next bind of the same
 * widget type, so it survives the row being recycled. release detaches the content adapter.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import app.ext.android.hide
import app.ext.android.show
import android.annotation.SuppressLint
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import com.mitanix.baseapp.domain.utils.underlineText
import com.mitanix.baseapp.ui.view.view.FocusLayoutManager
import com.mitanix.component_forum.data.repository.ForumWidgetViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetContentAdapter
import eu.dralania.swp.aota1185.R.dimen as DimenIds
import eu.dralania.swp.aota1185.R.drawable as IconIds
import eu.dralania.swp.aota1185.R.id as IdRes
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import eu.dralania.swp.aota1185.R.string as StringRes
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.koin.core.component.inject

class WidgetRecyclerViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    // Map for storing scroll positions
    // Key = widget name
    private val widgetScrollStates: MutableMap<String, Parcelable>
) : WidgetViewHolder<WidgetItem>(item) {

    private val headerTitle: TextView = item.findViewById(IdRes.header_title)
    private val headerIcon: ImageView = item.findViewById(IdRes.header_icon)
    private val moreIcon: ImageView = item.findViewById(IdRes.more_icon)
    private val contentRecycler: RecyclerView = item.findViewById(IdRes.content_recycler)
    private val emptyStateContainer: FrameLayout = item.findViewById(IdRes.empty_state)

    init {
        FocusLayoutManager.Builder()
            .setItemSpace(item.context.resources.getDimension(DimenIds.cardSpacing))
            .setReverseLayout(true)
            .setMaxItems(1)
            .build()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // The delegate is lazy, so the view model is only looked up when the header icon condition
        // below first reads it.
        val forumViewModel: ForumWidgetViewModel by inject()

        // 1. Header setup
        headerTitle.visibility = widget.name.nameResId?.let {
            // Only invitations and active reservations show a count, e.g. 3 items gives "Title
            // (3)". The title stays GONE when the type has no string resource.
            headerTitle.text = if (listOf(
                    WidgetTypeJson.INVITATIONS, WidgetTypeJson.RESERVATIONS_ACTIVE
                ).contains(widget.name)
            ) "${itemView.context.getString(it)} (${data.size})"
            else itemView.context.getString(it)
            headerTitle.isClickable = widget.name.isHeaderClickable
            // The header click passes the first item's id, or null when data is empty.
            if (widget.name.isHeaderClickable) headerTitle.onClick {
                onHeaderClickListener(
                    widget.name, data.firstOrNull()?.id
                )
            }
            View.VISIBLE
        } ?: View.GONE

        (if (listOf(WidgetTypeJson.COMMUNITY, WidgetTypeJson.FORUM).contains(widget.name) && forumViewModel.settingsLiveData.value?.isCommunityEnabled == true && forumViewModel.settingsLiveData.value?.isForumsAndMarketEnabled == true)
            IconIds.plus to { onActionClickListener.onShowAll() } else null)?.let { (icon, function) ->
                headerIcon.setImageResource(icon)
                headerIcon.onClick { function() }
                headerIcon.show()
            } ?: headerIcon.hide()

        moreIcon.let { moreIcon ->
            moreIcon.visibility = if (widget.name.hasMoreItem) {
                // The "more" click passes 0L as the id, not an item id, unlike the header title
                // click.
                moreIcon.onClick { onHeaderClickListener(widget.name, 0L) }
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // 2. Content Setup
        // The empty state of an earlier bind goes, so it is neither stacked nor left beside content.
        emptyStateContainer.removeAllViews()
        if (data.isNotEmpty()) {
            contentRecycler.show()
            bindWidgetContent(widget, data, onHeaderClickListener)
        } else {
            contentRecycler.hide()
            // Types other than these three get a generic message and a null action, so tapping
            // their empty state does nothing.
            val (emptyMessage, action) = when (widget.name) {
                WidgetTypeJson.INVITATIONS -> StringRes.no_invitations_message to { onActionClickListener.onCompaniesOpened() }
                WidgetTypeJson.RESERVATIONS_ACTIVE -> StringRes.no_active_reservations_message to { onActionClickListener.onOpenProducts() }
                WidgetTypeJson.FORUM -> StringRes.no_illustration_to_show to { onActionClickListener.onShowAll() }
                else -> StringRes.no_data_message to null
            }
            // Passing emptyStateContainer as root attaches the inflated view to it. Only FORUM
            // gets the layout with a button.
            LayoutInflater.from(emptyStateContainer.context).inflate(
                if (widget.name == WidgetTypeJson.FORUM) LayoutIds.empty_state_with_button
                else LayoutIds.empty_message_layout, emptyStateContainer
            )
            // Both the button and the row are looked up by optional casts, because each layout may
            // contain only one of them.
            emptyStateContainer.apply {
                (findViewById<View>(IdRes.action_button) as? MaterialButton)?.onClick {
                    action?.invoke()
                }
                (findViewById<View>(IdRes.action_layout) as? LinearLayout)?.onClick {
                    action?.invoke()
                }
                (findViewById<View>(IdRes.message_text) as? TextView)?.let {
                    it.setText(emptyMessage)
                    it.underlineText()
                }
            }
        }
    }

    private fun bindWidgetContent(
        widget: Widget,
        list: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // Each bind replaces the layout manager, scroll listener and adapter, so nothing from the
        // widget this holder showed before carries over.
        contentRecycler.apply {

            // A. Share Pool
            setRecycledViewPool(outerRecycledViewPool)

            // B. Layout Logic
            layoutManager = when (widget.layout) {
                WidgetLayoutJson.HORIZONTAL, WidgetLayoutJson.HORIZONTAL_FULL, WidgetLayoutJson.HORIZONTAL_SMALL -> {
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                WidgetLayoutJson.VERTICAL_FULL -> {
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                }
                WidgetLayoutJson.GROUPED -> {
                    // A single item gets one full-width column instead of half of a two-column
                    // grid.
                    GridLayoutManager(context, if (list.size > 1) 2 else 1)
                }
                else -> {
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
            }

            // C. Snap Helper
            // The scroll listeners of an earlier bind (its own and its snap helper's) go first.
            clearOnScrollListeners()
            // Only the horizontal layouts snap item starts to the left edge. Vertical and grid
            // lists scroll freely.
            if (widget.layout in listOf(
                    WidgetLayoutJson.HORIZONTAL,
                    WidgetLayoutJson.HORIZONTAL_FULL,
                    WidgetLayoutJson.HORIZONTAL_SMALL
                )
            ) GravitySnapHelper(Gravity.START).attachToRecyclerView(contentRecycler)

            // D. Adapter
            val contentAdapter = WidgetContentAdapter(
                widget = widget,
                onHeaderClickListener = onHeaderClickListener,
                onActionClickListener = onActionClickListener,
            )
            // The list is submitted before the adapter is attached.
            contentAdapter.submitList(list)
            adapter = contentAdapter

            // E. Restore Scroll Position
            // Retrieve saved state for this specific widget (using widget name as key)
            val savedState = widgetScrollStates[widget.name.name]
            // The state is handed to the just-created layout manager, which applies the saved
            // position on its next layout pass. The map key is the enum constant's name, so two
            // widgets of the same type share one entry.
            savedState?.let { state ->
                layoutManager?.onRestoreInstanceState(state)
            }

            // F. Listen for Scroll to Save State
            // Always add listener to track scrolling, even if no state exists yet
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Called on every scroll step, so the map always holds the latest position rather
                // than only the last one before recycling.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Get the layout manager. It might be FocusLayoutManager or LinearLayoutManager.
                    val lm = (contentRecycler.layoutManager as? FocusLayoutManager)
                        ?: (contentRecycler.layoutManager as? LinearLayoutManager)

                    lm?.onSaveInstanceState()?.let { state ->
                        widgetScrollStates[widget.name.name] = state
                    }
                }
            })
        }
    }

    override fun release() {
        // Dropping the adapter releases the one built in bindWidgetContent. A later bind attaches
        // a new one.
        contentRecycler.adapter = null
    }
}
