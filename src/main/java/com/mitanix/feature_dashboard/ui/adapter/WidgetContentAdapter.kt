/*
 * Shows the items of one dashboard widget as a RecyclerView list and sends each item click to the
 * matching screen or callback. submitList may append a MoreItem to the list it receives.
 * getItemViewType gives a MoreItem the NO_VIEW_HOLDER type and every other item its widget type's
 * ordinal, and onCreateViewHolder turns that number back into a holder and layout.
 * onBindViewHolder sizes the item's card from the widget's layout and binds the holder with the
 * single item. Clicks that holders report through onItemTranslateClickListener reach
 * InvitationSender, CanteenNavigator or the WidgetActionListener, depending on the item's type.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.dashboard.WidgetItem.MoreItem
import app.invitation.InvitationSender
import eu.dralania.swp.aota1185.R.id as IdRes
import app.res.LayoutRes
import app.res.WidgetDimens
import app.reservation.mapper.ReservationFrameJsonMapper
import app.reservation.mapper.ReservationFrameMapper
import app.util.ifBothNotNull
import canteen.CanteenNavigator
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson.GROUPED
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson.HORIZONTAL
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson.HORIZONTAL_SMALL
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson.VERTICAL_FULL
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.viewholder.AboutBuildingViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.CanteenViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.CompanyWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ContentBlockWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ForumWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.InvitationViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.MetricsWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ParallaxHeaderViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ParallaxWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PlaceholderWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ReservationWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ReservationWidgetViewHolder2
import com.mitanix.feature_dashboard.ui.viewholder.RetailerWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.UnsupportedWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WhatNowViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetViewHolder
import org.jetbrains.anko.dip
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The widget supplies the layout, name and isLast flag that decide sizing and the more item.
 * onHeaderClickListener receives the widget type and an optional content id, which is null for
 * clicks on the more item.
 */
class WidgetContentAdapter(
    val widget: Widget,
    val onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    val onActionClickListener: WidgetAdapter.WidgetActionListener,
) : BaseListAdapter<WidgetItem, WidgetViewHolder<*>>(ItemDiffCallback),
    KoinComponent {

    /**
     * Both services are resolved through Koin's lazy inject delegate, so they are looked up on
     * first use rather than when the adapter is built.
     */
    private val contentService: InvitationSender by inject()
    private val canteenNavigator: CanteenNavigator by inject()

    /**
     * The name's own name property, which is used as the widget name for holders created here.
     */
    override val widgetName = widget.name.name

    /**
     * View ids handed, together with the click listener and widgetName, to each
     * ContentBlockWidgetViewHolder built in onCreateViewHolder.
     */
    override val itemTypes = listOf(
        IdRes.itemImage,
        IdRes.itemTitle,
        IdRes.itemContainer,
        IdRes.itemSubtitle,
        IdRes.itemDescription
    )

    /**
     * Called with the clicked item, a name, the adapter position and optional navigator extras for
     * shared-element transitions. The name, position and extras are passed unchanged to whichever
     * target handles the item.
     */
    override val onItemTranslateClickListener: (WidgetItem, String?, Int, FragmentNavigator.Extras?) -> Unit = { widgetContent, name, position, extras ->
        if (widgetContent is WidgetItem.MoreItem) {
            // A more item carries no content of its own, so it opens the widget's full section
            // through the header callback, with no id.
            onHeaderClickListener(widgetContent.widgetType, null)
        } else {
            // Each branch casts the item to the subclass that matches its widget type. An item
            // whose class does not match its widgetType throws a ClassCastException here.
            when (widgetContent.widgetType) {
                WidgetTypeJson.NEWS,
                WidgetTypeJson.FORUM,
                WidgetTypeJson.COMMUNITY,
                WidgetTypeJson.MARKET,
                WidgetTypeJson.SPECIAL_OFFERS -> {
                    (widgetContent as WidgetItem.ValueItem).value.let {
                        // The forum item is opened from the value's itemType and itemId, which are
                        // handed to ifBothNotNull together with the block that opens it.
                        ifBothNotNull(it.itemType, it.itemId) { itemType, itemId ->
                            contentService.openForumItem(
                                itemType,
                                itemId,
                                name,
                                position,
                                extras
                            )
                        }
                    }
                }
                WidgetTypeJson.SURVEYS -> {
                    contentService.openSurvey(
                        (widgetContent as WidgetItem.SurveyItem).value.id,
                        name,
                        position,
                        extras
                    )
                }
                WidgetTypeJson.EVENTS -> {
                    contentService.openEvent(
                        (widgetContent as WidgetItem.EventItem).value.id,
                        name,
                        position,
                        extras
                    )
                }
                WidgetTypeJson.RESERVATIONS_ACTIVE -> {
                    // Each reservation frame goes through two mappers in a row, first
                    // ReservationFrameMapper.toJson and then ReservationFrameJsonMapper.toJson,
                    // and the results are collected into an array for openReservations.
                    with((widgetContent as WidgetItem.ReservationItem).value) {
                        val frames = reservationsFrames.map {
                            ReservationFrameMapper.toJson(it)
                        }.map {
                            ReservationFrameJsonMapper.toJson(it)
                        }.toTypedArray()
                        // A reservation with no product is sent with product id 0L.
                        contentService.openReservations(
                            reservationsProduct?.id ?: 0L,
                            id,
                            frames,
                            name,
                            position,
                            extras
                        )
                    }
                }
                WidgetTypeJson.RESERVATION_PRODUCTS -> {
                    contentService.openProduct(
                        (widgetContent as WidgetItem.ReservationProductItem).value.id,
                        name,
                        position,
                        extras
                    )
                }
                WidgetTypeJson.METRICS -> {
                    contentService.openMetric(
                        (widgetContent as WidgetItem.MetricsItem).value.id,
                        name,
                        position,
                        extras
                    )
                }
                // Companies and neighborhood retailers share one action listener but use different
                // actions: companies use the secondary action and retailers use the primary one.
                WidgetTypeJson.COMPANIES -> {
                    onActionClickListener.onSecondaryAction(
                            contentId = (widgetContent as WidgetItem.CompanyItem).value.id,
                            widgetName = name,
                            position = position,
                            extras = extras
                    )
                }
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> {
                    onActionClickListener.onPrimaryAction(
                        contentId = (widgetContent as WidgetItem.PlaceItem).value.id,
                        widgetName = name,
                        position = position,
                        extras = extras
                    )
                }
                // Invitations pass the whole invitation value rather than an id.
                WidgetTypeJson.INVITATIONS -> {
                    onActionClickListener.onInvitationAction(
                        (widgetContent as WidgetItem.InvitationItem).value,
                        widgetName = name,
                        position, extras
                    )
                }
                // The what-now callback gets only the value; the name, position and extras are not
                // passed on.
                WidgetTypeJson.WHAT_NOW -> {
                    onActionClickListener.onWhatNowSelected(
                        (widgetContent as WidgetItem.WhatNowItem).value
                    )
                }
                // Restaurants open through the canteen navigator, not through the content service
                // or the action listener.
                WidgetTypeJson.RESTAURANTS -> {
                    canteenNavigator.openCanteenItemAlt(
                        (widgetContent as WidgetItem.CanteenItem)
                            .value.id, name, position, extras
                    )
                }
                WidgetTypeJson.CONTENT_BLOCK -> {
                    onActionClickListener.onContentBlockSelected(
                        contentBlock = (widgetContent as WidgetItem.ContentBlockItem).value,
                        widgetName = name,
                        position,
                        extras
                    )
                }
                else -> TODO("Not implemented")
            }
        }
    }

    // Appends a "more" item when the widget type offers more content and the layout shows it.
    override fun submitList(list: List<WidgetItem>?) {
        // A null list is passed through as null. An empty list stays empty, because firstOrNull
        // finds no item to read the type from.
        super.submitList(list?.run {
            toMutableList().apply {
                firstOrNull()?.apply {
                    // The type is read from the first item. Example: a HORIZONTAL widget that is
                    // not last, with three items of a type whose hasMoreItem is true, becomes four
                    // items. A VERTICAL_FULL widget never gets a more item, and a GROUPED widget
                    // with one item does not either.
                    if (widgetType.hasMoreItem
                        && !widget.isLast
                        && !(widget.layout == VERTICAL_FULL || (widget.layout == GROUPED && size <= 1))
                    )
                        // The more item is added after the size check, so the count used above
                        // does not include it.
                        add(MoreItem(this.widgetType))
                }
            }
        })
    }

    /**
     * attachToRoot is false, so the RecyclerView attaches the view itself, while the parent's
     * layout params still apply.
     */
    private fun inflateItemView(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
    }

    /**
     * Only a card with the widgetCard id that is a MaterialCardView is resized. Any other item
     * view is bound without any size change.
     */
    override fun onBindViewHolder(holder: WidgetViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemView.findViewById<View>(IdRes.widgetCard)
            ?.let {
                it as? MaterialCardView
            }?.let {
                // The cast requires the card's parent to hand out margin-capable layout params,
                // and it throws otherwise.
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                // The more item is sized from the widget's layout. GROUPED sets its height from
                // the widget name's preferredHeight in dp, while the horizontal layouts set its
                // width, and VERTICAL_FULL keeps the inflated size.
                if (holder is PlaceholderWidgetViewHolder) {
                    when (this.widget.layout) {
                        VERTICAL_FULL -> {}
                        GROUPED -> {
                            layoutParams.height =
                                holder.itemView.context.dip(widget.name.preferredHeight)
                        }
                        HORIZONTAL -> {
                            layoutParams.width = holder.itemView.context.dip(WidgetDimens.horizontalItemWidth)
                        }
                        HORIZONTAL_SMALL -> {
                            layoutParams.width = holder.itemView.context.dip(WidgetDimens.horizontalSmallItemWidth)
                        }
                        else -> {}
                    }
                } else if (itemCount != 1) {
                    // Content cards get a fixed dp width only in the horizontal layouts and only
                    // when the adapter holds more than one item. A single item keeps the width
                    // from its layout file.
                    if (this.widget.layout == HORIZONTAL) {
                        layoutParams.width = holder.itemView.context.dip(WidgetDimens.horizontalItemWidth)
                    } else if (this.widget.layout == HORIZONTAL_SMALL) {
                        layoutParams.width = holder.itemView.context.dip(WidgetDimens.horizontalSmallItemWidth)
                    }
                }
                // The params are assigned back so that the view is laid out again with the new
                // size. Changing the fields alone does not ask for a new layout.
                it.layoutParams = layoutParams
            }
        (holder as WidgetViewHolder<WidgetItem>).bind(widget, listOf(getItem(position)), onHeaderClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder<*> {
        // NO_VIEW_HOLDER only comes from getItemViewType for a more item, so this branch builds
        // its placeholder.
        return if (viewType == NO_VIEW_HOLDER) {
            PlaceholderWidgetViewHolder(inflateItemView(parent, LayoutRes.widgetMoreItem))
        } else {
            // The view type is the widget type's ordinal, so indexing values() with it gives back
            // the same enum constant. Types with no branch get an UnsupportedWidgetViewHolder
            // backed by an empty View.
            when (WidgetTypeJson.values()[viewType]) {
                WidgetTypeJson.NEWS,
                WidgetTypeJson.FORUM,
                WidgetTypeJson.COMMUNITY,
                WidgetTypeJson.MARKET,
                WidgetTypeJson.SPECIAL_OFFERS ->
                    ForumWidgetViewHolder(
                        inflateItemView(
                            parent,
                            LayoutRes.widgetForumItem
                        )
                    )
                WidgetTypeJson.SURVEYS -> ParallaxHeaderViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetSurveyItem
                    )
                )
                WidgetTypeJson.EVENTS -> ParallaxWidgetViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetEventItem
                    )
                )
                WidgetTypeJson.RESERVATIONS_ACTIVE -> ReservationWidgetViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetReservationItem
                    )
                )
                WidgetTypeJson.RESERVATION_PRODUCTS -> ReservationWidgetViewHolder2(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetReservationProductItem
                    )
                )
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> RetailerWidgetViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetRetailerItem
                    )
                )
                WidgetTypeJson.COMPANIES -> CompanyWidgetViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetCompanyItem
                    )
                )
                WidgetTypeJson.INVITATIONS -> InvitationViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetInvitationItem
                    )
                )
                WidgetTypeJson.METRICS -> MetricsWidgetViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetMetricsItem
                    )
                )
                WidgetTypeJson.WHAT_NOW -> WhatNowViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetWhatNowItem
                    )
                )
                WidgetTypeJson.RESTAURANTS -> CanteenViewHolder(
                    inflateItemView(
                        parent,
                        LayoutRes.widgetCanteenItem
                    )
                )
                // Of the holders built here, only this one and the content-block one receive
                // callbacks through their constructors.
                WidgetTypeJson.ABOUT_BUILDINGS -> AboutBuildingViewHolder(
                    inflateItemView(parent, LayoutRes.widgetAboutBuildingItem), onActionClickListener
                )
                WidgetTypeJson.CONTENT_BLOCK -> ContentBlockWidgetViewHolder(
                    inflateItemView(parent, LayoutRes.widgetContentBlockItem),
                    onItemTranslateClickListener,
                    widgetName,
                    itemTypes
                )
                else -> UnsupportedWidgetViewHolder(View(parent.context))
            }
        }
    }

    /**
     * Ordinals are never negative, so Int.MIN_VALUE can never collide with a real widget type. For
     * example, an item whose type has ordinal 3 yields view type 3.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is WidgetItem.MoreItem) NO_VIEW_HOLDER else item.widgetType.ordinal
    }

    /**
     * Used by the list adapter to compare an old list with a new one on submitList.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<WidgetItem>() {

        /**
         * Two items count as the same entry when their ids are equal, even if their contents
         * changed.
         */
        override fun areItemsTheSame(oldItem: WidgetItem, newItem: WidgetItem): Boolean {
            return oldItem.id == newItem.id
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: WidgetItem, newItem: WidgetItem): Boolean {
            // Contents match exactly when WidgetItem's equals says they do. The lint warning about
            // comparing with equals is suppressed on this method.
            return oldItem == newItem
        }
    }

    companion object {
        // View type of the "more" item.
        private const val NO_VIEW_HOLDER = Int.MIN_VALUE
    }
}
