// Stand-in for the Skeleton loader library (com.ethanhua:skeleton), which no registry here serves:
// only the members the app calls, written from the app's callers.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [count] rows of a placeholder layout in the list instead of its adapter, and gives the
 * list its adapter back on [hide].
 */
class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    private val layoutRes: Int,
    private val colorRes: Int?,
    private val count: Int
) : SkeletonScreen {

    override fun show() {
        recyclerView.adapter = PlaceholderAdapter(layoutRes, colorRes, count)
    }

    override fun hide() {
        recyclerView.adapter = actualAdapter
    }

    private class PlaceholderAdapter(
        private val layoutRes: Int,
        private val colorRes: Int?,
        private val count: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            view.startShimmer(colorRes)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount() = count
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        private var layoutRes: Int = 0
        private var colorRes: Int? = null
        private var count: Int = 10

        /** The adapter the list gets back when the skeleton hides. */
        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }

        /** The placeholder row's layout. */
        fun load(layoutRes: Int) = apply { this.layoutRes = layoutRes }

        /** The shimmer colour resource. */
        fun color(colorRes: Int) = apply { this.colorRes = colorRes }

        /** How many placeholder rows. */
        fun count(count: Int) = apply { this.count = count }

        fun show(): RecyclerViewSkeletonScreen =
            RecyclerViewSkeletonScreen(recyclerView, adapter, layoutRes, colorRes, count).also { it.show() }
    }
}
