package com.mitanix.swp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import eu.dralania.swp.aota1185.R
import java.util.UUID
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * A [ListAdapter] to display each [QuickActionMenuItem].
 */
class QuickActionsMenuAdapter : ListAdapter<QuickActionsMenuAdapter.QuickActionMenuItem, QuickActionsMenuAdapter.QuickActionMenuViewHolder>(QuickActionsMenuAdapter.QuickActionMenuDiffCallback) {

    override fun onBindViewHolder(holder: QuickActionMenuViewHolder, position: Int) = holder.bind(getItem(position))

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself; the parent only supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuickActionMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu_quick_action, parent, false))

    /**
     * The count follows the list last submitted to the ListAdapter, so it changes only when a new
     * list is submitted.
     */
    override fun getItemCount() = currentList.size

    /**
     * Data class for each quick menu action
     * @param label The string resource shown
     * @param icon the icon resource
     * @param onClick the action responsible for performing the quick action
     */
    data class QuickActionMenuItem(
            @StringRes
            val label: Int,
            @DrawableRes
            val icon: Int,
            val onClick: () -> Unit
    ) {
        // random per instance, not part of equals/hashCode
        val stableId: Long = UUID.randomUUID().mostSignificantBits
    }

    /**
     * The [ViewHolder] bound to each menu item.
     */
    inner class QuickActionMenuViewHolder(view: View) : BindableViewHolder<QuickActionMenuItem>(view) {
        /**
         * Views are looked up once per holder and reused on every bind, so each rebind avoids a
         * new lookup.
         */
        private val imageView: ImageView = itemView.findViewById(R.id.imgAction)!!
        private val textView: TextView = itemView.findViewById(R.id.txtActionName)!!

        /**
         * Each bind replaces the click handler, so a recycled holder runs the action of the item
         * it currently shows, not an earlier one.
         */
        override fun bind(data: QuickActionMenuItem) {
            //set each view values
            imageView.setImageResource(data.icon)
            // The text is a string resource id, not literal text, so this call resolves it through
            // the view's resources.
            textView.setText(data.label)

            //perform the item's action on click
            itemView.onClick { data.onClick.invoke() }
        }
    }

    /**
     * The diff callback used by the [QuickActionsMenuAdapter]
     */
    object QuickActionMenuDiffCallback : DiffUtil.ItemCallback<QuickActionMenuItem>() {
        override fun areItemsTheSame(oldItem: QuickActionMenuItem, newItem: QuickActionMenuItem): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: QuickActionMenuItem, newItem: QuickActionMenuItem): Boolean = oldItem.stableId == newItem.stableId
    }
}
