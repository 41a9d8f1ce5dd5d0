/*
 * Binds RecyclerView rows so that a tap on a row reports its DATA item to whichever click
 * listeners a subclass overrides. onBindViewHolder stores the adapter position in the row view's
 * tag and attaches clickListener, and handleItemClick later reads that tag back to look the item
 * up in items. Subclasses supply the listeners, boundTag and clickableViewIds by overriding the
 * open properties. onViewRecycled detaches the listener until the row is bound again.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.BaseListAdapter
import java.io.Serializable
import org.koin.core.component.KoinComponent

abstract class BaseClickAdapter<DATA : Serializable, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>(),
    KoinComponent {

    /**
     * Only setItems can replace the list; while it is null no item can be found, so a click does
     * nothing.
     */
    var items: List<DATA>? = null
        private set

    val actionCallbacks: MutableMap<Int, () -> Unit> = LinkedHashMap()
    open val itemClickListener: ((DATA) -> Unit)? = null
    open val extendedClickListener: ((DATA, String?, Int?, FragmentNavigator.Extras?) -> Unit)?
        = null
    open val boundTag: String? = null
    open val clickableViewIds: List<Int>? = null
    /**
     * Overriding this with null means rows get no click listener, so neither item listener fires.
     */
    open val clickListener: View.OnClickListener? = View.OnClickListener { view ->
        handleItemClick(view)
    }

    fun setItems(items: List<DATA>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // handleItemClick casts this tag back to Int, and it holds the position as of the last
        // bind.
        holder.itemView.tag = position
        // prepare each configured child view with the bound tag and position
        clickableViewIds?.let { ids ->
            ids.forEach { id ->
                val view = holder.itemView.findViewById<View>(id) ?: return@forEach
                BaseListAdapter.bind(view, boundTag, position)
            }
        }
        // set clickListener for extendedClickListener (as whole ViewHolder) if exists
        clickListener?.let { holder.itemView.setOnClickListener(it) }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.itemView.setOnClickListener(null)
    }

    /**
     * Handles item click from [clickListener] and passes it to [itemClickListener]
     * if specified.
     *
     * @param view As given from the [View.OnClickListener]
     */
    private fun BaseClickAdapter<DATA, VH>.handleItemClick(view: View) {
        try {
            // A tag that is not an Int, or a position past the end of items, throws and is caught
            // below, so the click is only logged. When both listeners are set, itemClickListener
            // runs first and then extendedClickListener.
            val position = view.tag as Int
            items?.get(position)?.let { item ->
                itemClickListener?.invoke(item)
                extendedClickListener?.let { listener ->
                    val extras = clickableViewIds?.let { ids -> BaseListAdapter.create(ids, view) }
                    listener(item, boundTag, position, extras)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
