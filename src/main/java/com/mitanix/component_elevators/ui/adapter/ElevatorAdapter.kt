/*
 * Binds a list of ElevatorFloor items to rows whose layout is chosen by ElevatorAdapterType. The
 * fragment submits lists, ElevatorFloorDiffCallback decides which rows changed, and each changed
 * row is rebound through ElevatorViewHolder.bind. Clicks reach onFloorClick in one of two ways:
 * through the base adapter's row callback for the two standard types, or through the icon for
 * FEATURE.
 */
package com.mitanix.component_elevators.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import app.res.constants.ComponentIds
import app.res.constants.ComponentLayouts
import app.res.constants.DrawableIds
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import kotlin.collections.listOf
import org.jetbrains.anko.sdk27.coroutines.onClick

class ElevatorAdapter(
    private val adapterType: ElevatorAdapterType,
    private val onFloorClick: ((ElevatorFloor) -> Unit)?,
) : BaseListAdapter<ElevatorFloor, ElevatorAdapter.ElevatorViewHolder>(ElevatorFloorDiffCallback) {

    // Whole-row clicks only for the standard types; the feature type reacts on its icon instead.
    override val callback = onFloorClick.takeIf { adapterType in listOf(ElevatorAdapterType.STANDARD, ElevatorAdapterType.STANDARD_BUTTON) }

    /**
     * The base adapter's own binding runs first, then the holder fills in the text and icon for
     * the item at this position.
     */
    override fun onBindViewHolder(holder: ElevatorViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElevatorViewHolder {
        // Every row uses the single layout of adapterType, so viewType is not consulted;
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(adapterType.itemLayoutResId, parent, false)
        return ElevatorViewHolder(view)
    }

    enum class ElevatorAdapterType(@LayoutRes val itemLayoutResId: Int) {
        STANDARD(ComponentLayouts.ITEM_STANDARD), STANDARD_BUTTON(ComponentLayouts.ITEM_STANDARD_BUTTON), FEATURE(ComponentLayouts.ITEM_FEATURE);
    }

    /**
     * Rows are the same item when ids match, and they are rebound only when name or isFeatured
     * also differ, since those are the fields shown; for example, id 3 going from featured to not
     * featured keeps its row but gets the other icon.
     */
    object ElevatorFloorDiffCallback : DiffUtil.ItemCallback<ElevatorFloor>() {
        override fun areContentsTheSame(oldItem: ElevatorFloor, newItem: ElevatorFloor): Boolean = oldItem.id == newItem.id && oldItem.name == newItem.name && oldItem.isFeatured == newItem.isFeatured
        override fun areItemsTheSame(oldItem: ElevatorFloor, newItem: ElevatorFloor): Boolean = oldItem.id == newItem.id
    }

    inner class ElevatorViewHolder(view: View) : BindableViewHolder<ElevatorFloor>(view) {
        private val titleView: TextView = itemView.findViewById(ComponentIds.TEXT_VIEW_NAME)
        /**
         * This is null when the inflated layout has no ImageView with this id, and the ?. calls
         * below then do nothing.
         */
        private val iconView: ImageView? = itemView.findViewById<View>(ComponentIds.IMAGE_VIEW_ICON) as? ImageView

        override fun bind(data: ElevatorFloor) {
            titleView.text = data.name

            if (adapterType in listOf(ElevatorAdapterType.FEATURE))
                iconView?.setImageResource(if (data.isFeatured) DrawableIds.ICON_PRIMARY else DrawableIds.ICON_SECONDARY)

            // The listener is replaced on every bind, so a recycled row reports the floor it
            // currently shows.
            if (adapterType in listOf(ElevatorAdapterType.FEATURE))
                iconView?.onClick { onFloorClick?.invoke(data) }
        }
    }
}
