// Stand-in for the Skeleton loader library (com.ethanhua:skeleton), which no registry here serves:
// only the members the app calls, written from the app's callers.
package com.ethanhua.skeleton

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Entry point: a skeleton for a list (rows of a placeholder layout) or for any other view (the
 * view swapped for a placeholder layout).
 */
object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView) = RecyclerViewSkeletonScreen.Builder(recyclerView)

    @JvmStatic
    fun bind(view: View) = ViewSkeletonScreen.Builder(view)
}
