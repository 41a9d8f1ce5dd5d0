package com.mitanix.base.ui.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter that reports a tap on a row to [callback], plus the shared element helpers of the
 * list to detail transitions: a view in a list row and the same view on the detail screen get the
 * same transition name, made of the view's id, the list's name and the row position.
 */
abstract class BaseListAdapter<DATA : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<DATA>
) : ListAdapter<DATA, VH>(diffCallback) {

    open val callback: ((DATA) -> Unit)? = null

    /**
     * The list's name in the transition names of its rows' shared views ([itemTypes], the ids of
     * those views); [onItemTranslateClickListener] gets a tapped row with that name, its position and
     * the shared elements.
     */
    open val widgetName: String? = null
    open val itemTypes: List<Int>? = null
    open val onItemTranslateClickListener: ((DATA, String?, Int, FragmentNavigator.Extras?) -> Unit)? = null

    /**
     * A listener set on every row, for adapters that handle taps themselves.
     */
    open fun getOnClickListener(): View.OnClickListener? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        callback?.let { onClick ->
            holder.itemView.setOnClickListener {
                // The position is read at tap time, so a moved row reports its current item.
                holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onClick(getItem(it)) }
            }
        }
        itemTypes?.forEach { id -> holder.itemView.findViewById<View>(id)?.let { bindListItem(it, widgetName, position) } }
        onItemTranslateClickListener?.let { onClick ->
            holder.itemView.setOnClickListener { view ->
                holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    onClick(getItem(it), widgetName, it, itemTypes?.let { ids -> createNavigatorExtras(ids, view) })
                }
            }
        }
        getOnClickListener()?.let { holder.itemView.setOnClickListener(it) }
    }

    companion object {

        private fun transitionName(view: View, listName: String?, position: Int?): String {
            val idName = if (view.id == View.NO_ID) "view" else view.resources.getResourceEntryName(view.id)
            return listOfNotNull(idName, listName, position).joinToString("_")
        }

        /**
         * Names the view after the list row it stands in, so it pairs with the same view of the row.
         */
        fun bindListItem(view: View, listName: String?, position: Int) {
            ViewCompat.setTransitionName(view, transitionName(view, listName, position))
        }

        fun bind(view: View, listName: String?, position: Int) = bindListItem(view, listName, position)

        fun applyTransitionName(view: View, listName: String?, position: Int) = bindListItem(view, listName, position)

        /**
         * Names the view after its id alone, for a view that is not part of a list.
         */
        fun fixTransition(view: View) {
            ViewCompat.setTransitionName(view, transitionName(view, null, null))
        }

        fun unbindListItem(view: View) = fixTransition(view)

        /**
         * Shared elements for the views with [viewIds] inside [view] (the view itself included),
         * each under its transition name; views without a name are left out.
         */
        fun createNavigatorExtras(viewIds: List<Int>, view: View): FragmentNavigator.Extras {
            val builder = FragmentNavigator.Extras.Builder()
            viewIds.mapNotNull { view.findViewById<View>(it) }.forEach { sharedView ->
                ViewCompat.getTransitionName(sharedView)?.let { builder.addSharedElement(sharedView, it) }
            }
            return builder.build()
        }

        fun create(viewIds: List<Int>, view: View): FragmentNavigator.Extras = createNavigatorExtras(viewIds, view)
    }
}
