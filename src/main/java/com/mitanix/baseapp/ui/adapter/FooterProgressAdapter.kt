/*
 * Lists DATA rows followed by one progress footer row, whose spinner follows showProgress. Binding
 * branches on the holder type, not the position. A ProgressViewHolder only updates its spinner.
 * Any other holder is bound to its item and, once a click listener is set, gets a tap handler. The
 * handler passes the item, the list title, the position and navigator extras built from the shared
 * views.
 */
package com.mitanix.baseapp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.dralania.swp.aota1185.R.id as BindingIds

import app.ext.android.setVisible

import com.mitanix.base.ui.view.BaseListAdapter

abstract class FooterProgressAdapter<DATA : Any> constructor(
    diffCallback: DiffUtil.ItemCallback<DATA>
) : BaseListAdapter<DATA, BindableViewHolder<DATA>>(diffCallback) {

    var showProgress: Boolean = false
        set(value) {
            field = value
            // The footer is always the last position. With 3 items itemCount is 4, so setting this
            // redraws position 3. With an empty list it redraws position 0.
            notifyItemChanged(itemCount - 1)
        }

    fun ViewGroup.inflateView(viewId: Int): View =
        LayoutInflater.from(this.context).inflate(viewId, this, false)

    /**
     * Without its own JVM name, this would compile to the same signature as the ViewGroup
     * extension above.
     */
    @JvmName("inflateViewIn")
    fun inflateView(parent: ViewGroup, viewId: Int): View = parent.inflateView(viewId)

    /** Ids of the row views shared with the detail screen (the extras of a tap). */
    open val labelIds: MutableList<Int> = mutableListOf()

    /** The same row tap under the name some lists call it by. */
    fun setItemClickCallback(callback: (DATA, String?, Int, FragmentNavigator.Extras?) -> Unit) =
        setOnItemClickListener(callback)

    override fun onBindViewHolder(holder: BindableViewHolder<DATA>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgressViewHolder) holder.bindProgress()
        else getItem(position).let { holder.bind(it); bindItemClick(holder, it, position) }
    }

    private var onItemClickListener: ((DATA, String, Int, FragmentNavigator.Extras) -> Unit)? = null

    fun setOnItemClickListener(listener: (DATA, String, Int, FragmentNavigator.Extras) -> Unit) {
        onItemClickListener = listener
    }

    /** The list's name and the row views shared with the detail screen, under transition names of both. */
    open fun getTitle(): String? = null

    open fun getViewIds(): List<Int> = labelIds

    private fun bindItemClick(holder: BindableViewHolder<DATA>, item: DATA, position: Int) {
        // With no listener set, rows get no click handling at all.
        val listener = onItemClickListener ?: return
        getViewIds().mapNotNull { holder.itemView.findViewById<View>(it) }.forEach { bind(it, getTitle(), position) }
        holder.itemView.setOnClickListener {
            // A null title is passed on as an empty string. The extras are built at tap time from
            // the current view ids.
            listener(item, getTitle() ?: "", position, createNavigatorExtras(getViewIds(), holder.itemView))
        }
    }

    inner class ProgressViewHolder(view: View) : BindableViewHolder<DATA>(view) {
        private val progressBar: ProgressBar = view.findViewById(BindingIds.progressBar)!!

        fun bindProgress() {
            progressBar.setVisible(showProgress)
        }

        /**
         * The footer has no DATA item, so there is nothing to bind.
         */
        override fun bind(data: DATA) {
            // do nothing
        }
    }

    // One extra item for the progress footer
    override fun getItemCount() = super.getItemCount() + 1
}
