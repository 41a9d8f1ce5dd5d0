/*
 * Gives a RecyclerView a vertical LinearLayoutManager built from the view's own context.
 */
package com.mitanix.baseapp.domain.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list. */
fun setupRecyclerView(recyclerView: RecyclerView) {
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
}
