/*
 * Base row holder whose subclasses fill their views from one DATA item in bind.
 */
package com.mitanix.baseapp.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BindableViewHolder<DATA>(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {
    abstract fun bind(data: DATA)
}
