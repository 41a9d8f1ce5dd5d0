/*
 * Suspending callback that runs the card view's circular reveal animation on the reveal card view
 * it was built with.
 */
package com.mitanix.component_access.ui.view

import com.google.android.material.circularreveal.cardview.CircularRevealCardView

internal class CardCreatedRevealAction(private val accessCardView: AccessCardView, private val circularRevealCardView: CircularRevealCardView) : suspend () -> Unit {
    override suspend fun invoke() {
        accessCardView.performCircularRevealAnimation(circularRevealCardView)
    }
}
