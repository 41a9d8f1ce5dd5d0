/*
 * Finishes a circular reveal: clears the animator's listeners, trims the card view's children,
 * resets the layout and hides the card views.
 */
package com.mitanix.component_access.ui.view

import android.animation.Animator

internal class CircularRevealEndAction(private val animator: Animator, private val accessCardView: AccessCardView) : () -> Unit {
    override fun invoke() {
        animator.removeAllListeners()
        // Keeps only the topmost child, the revealed card
        accessCardView.removeViews(0, accessCardView.childCount - 1)
        accessCardView.resetCardLayout()
        accessCardView.hideCardViews()
    }
}
