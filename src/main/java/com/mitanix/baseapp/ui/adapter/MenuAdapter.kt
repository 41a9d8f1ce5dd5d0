/*
 * Shows a menu where header items hold a titled nested list, and content items show an icon and a
 * label. Each header row builds a fresh nested MenuAdapter for its section. That adapter shares
 * the outer recycled view pool and forwards taps to the outer adapter's callback. View type ids
 * are the MenuViewType ordinals: getItemViewType assigns them and onCreateViewHolder maps them
 * back to a layout. Diffing matches items by their text resource.
 */
package com.mitanix.baseapp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import eu.dralania.swp.aota1185.R.layout as BaseAppBindingIds
import eu.dralania.swp.aota1185.R.id as BindingIds
import eu.dralania.swp.aota1185.R.dimen as ViewIds

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.domain.utils.replaceItemDecoration
import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel

class MenuAdapter(
    val recyclerViewPool: androidx.recyclerview.widget.RecyclerView.RecycledViewPool,
    private var onItemClick: ((BaseMenuViewModel.MenuItem2) -> Unit)?
) : BaseListAdapter<BaseMenuViewModel.MenuItem2, MenuAdapter.MenuViewHolder>(
    MenuItemDiffCallback
) {

    override val callback: ((BaseMenuViewModel.MenuItem2) -> Unit)?
        get() = onItemClick

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        if (viewType == MenuAdapter.MenuViewType.MENU_HEADER_ITEM.ordinal) {
            MenuHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    BaseAppBindingIds.menuHeaderItem,
                    parent,
                    false
                )
            )
        } else if (viewType == MenuAdapter.MenuViewType.MENU_CONTENT_ITEM.ordinal) {
            MenuContentViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    BaseAppBindingIds.menuContentItem,
                    parent,
                    false
                )
            )
        } else {
            throw IllegalArgumentException()
        }

    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is BaseMenuViewModel.MenuHeaderItem -> MenuAdapter.MenuViewType.MENU_HEADER_ITEM.ordinal
            is BaseMenuViewModel.MenuContentItem -> MenuAdapter.MenuViewType.MENU_CONTENT_ITEM.ordinal
            else -> super.getItemViewType(position)
        }

    /**
     * The ordinals serve as view type ids, so header is 0 and content is 1. Reordering the
     * constants changes those ids.
     */
    enum class MenuViewType {
        MENU_HEADER_ITEM,
        MENU_CONTENT_ITEM
    }

    abstract class MenuViewHolder(view: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        abstract fun bind(menuItem: BaseMenuViewModel.MenuItem2?)
    }

    inner class MenuHeaderViewHolder(view: View) : MenuViewHolder(view) {
        private val titleView: TextView = view.findViewById(BindingIds.menuHeaderTitle)!!
        private val recyclerView: androidx.recyclerview.widget.RecyclerView =
            view.findViewById(BindingIds.menuHeaderList)!!

        override fun bind(menuItem: BaseMenuViewModel.MenuItem2?) {
            (menuItem as? BaseMenuViewModel.MenuHeaderItem)?.let { headerItem ->
                titleView.text = itemView.context.getString(headerItem.textResId)
                // A null result clears any background left by an earlier bind of this recycled
                // holder. For example, when a background resource is set but isSlgFamily() is
                // true, the title gets no background.
                titleView.background = headerItem.backgroundResId
                    ?.takeIf { !BuildingConfig.isSlgFamily() }
                    ?.let { ContextCompat.getDrawable(itemView.context, it) }

                recyclerView.apply {
                    // Every section shares one pool, so holders can be reused across nested lists
                    // of the same view types.
                    setRecycledViewPool(recyclerViewPool)
                    replaceItemDecoration(ViewIds.menuItemSpacing)

                    // The lambda reads callback only when tapped, so a tap on a nested row reaches
                    // this outer adapter's onItemClick.
                    val sectionAdapter = MenuAdapter(recyclerViewPool, { callback?.invoke(it) })
                    // A new adapter is built on every bind. The list is submitted before the
                    // adapter is attached, and a layout animation is queued for the next layout.
                    scheduleLayoutAnimation()
                    sectionAdapter.submitList(headerItem.menuItems)
                    adapter = sectionAdapter
                }
            }
        }
    }

    /**
     * Needs nothing from the outer adapter, so unlike the header holder it is not inner.
     */
    class MenuContentViewHolder(view: View) : MenuViewHolder(view) {
        private val iconView: ImageView = view.findViewById(BindingIds.menuItemIcon)!!
        private val labelView: TextView = view.findViewById(BindingIds.menuItemTitle)!!

        override fun bind(menuItem: BaseMenuViewModel.MenuItem2?) {
            (menuItem as? BaseMenuViewModel.MenuContentItem)?.let {
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.context, it.iconResId))
                labelView.text = itemView.context.getString(it.textResId)
            }
        }
    }

    /**
     * Both checks compare only textResId. An item whose icon or nested entries change while its
     * text stays the same is treated as unchanged and is not rebound.
     */
    object MenuItemDiffCallback : DiffUtil.ItemCallback<BaseMenuViewModel.MenuItem2>() {
        override fun areItemsTheSame(
            oldItem: BaseMenuViewModel.MenuItem2,
            newItem: BaseMenuViewModel.MenuItem2
        ) = oldItem.textResId == newItem.textResId

        override fun areContentsTheSame(
            oldItem: BaseMenuViewModel.MenuItem2,
            newItem: BaseMenuViewModel.MenuItem2
        ) = oldItem.textResId == newItem.textResId
    }
}
