// Stand-in for the Skeleton loader library (com.ethanhua:skeleton), which no registry here serves:
// only the members the app calls, written from the app's callers.
package com.ethanhua.skeleton

/**
 * A placeholder shown in place of content while it loads.
 */
interface SkeletonScreen {
    fun show()
    fun hide()
}
