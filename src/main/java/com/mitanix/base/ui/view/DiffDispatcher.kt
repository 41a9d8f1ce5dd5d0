package com.mitanix.base.ui.view

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * For adapters that hold a plain list: hands the change from the old list to the new one to the
 * adapter as item moves, inserts, removals and changes, so the rows animate.
 */
interface DiffDispatcher {

    /**
     * [sameItem] tells whether two entries are the same row; equal entries need no rebind.
     */
    fun <T> dispatchDiff(oldList: List<T>, newList: List<T>, sameItem: (T, T) -> Boolean) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                sameItem(oldList[oldPosition], newList[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                oldList[oldPosition] == newList[newPosition]
        }).dispatchUpdatesTo(this as RecyclerView.Adapter<*>)
    }
}
