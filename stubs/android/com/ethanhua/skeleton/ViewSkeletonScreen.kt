// Stand-in for the Skeleton loader library (com.ethanhua:skeleton), which no registry here serves:
// only the members the app calls, written from the app's callers.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Puts a placeholder layout in the place of a view (same parent, position and layout params) and
 * puts the view back on [hide].
 */
class ViewSkeletonScreen private constructor(
    private val view: View,
    private val layoutRes: Int,
    private val colorRes: Int?
) : SkeletonScreen {

    private var placeholder: View? = null

    override fun show() {
        val parent = view.parent as? ViewGroup ?: return
        if (placeholder != null) return
        val index = parent.indexOfChild(view)
        val skeleton = LayoutInflater.from(view.context).inflate(layoutRes, parent, false)
        skeleton.startShimmer(colorRes)
        parent.removeViewAt(index)
        parent.addView(skeleton, index, view.layoutParams)
        placeholder = skeleton
    }

    override fun hide() {
        val skeleton = placeholder ?: return
        val parent = skeleton.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(skeleton)
        parent.removeViewAt(index)
        parent.addView(view, index, skeleton.layoutParams)
        placeholder = null
    }

    class Builder(private val view: View) {
        private var layoutRes: Int = 0
        private var colorRes: Int? = null

        /** The placeholder layout. */
        fun load(layoutRes: Int) = apply { this.layoutRes = layoutRes }

        /** The shimmer colour resource. */
        fun color(colorRes: Int) = apply { this.colorRes = colorRes }

        fun show(): ViewSkeletonScreen = ViewSkeletonScreen(view, layoutRes, colorRes).also { it.show() }
    }
}
