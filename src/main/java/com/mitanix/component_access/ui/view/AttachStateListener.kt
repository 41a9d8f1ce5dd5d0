/*
 * Waits for the host view to attach, then, if the card is loading or registered, starts the
 * issue-now animation on the host's card container.
 */
package com.mitanix.component_access.ui.view

import android.view.View
import com.google.android.material.card.MaterialCardView
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState
import resources.ViewIds

class AttachStateListener(private val hostView: View, private val accessCardView: AccessCardView) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Unregisters itself first, so later attaches of the same host view no longer reach this
        // listener.
        hostView.removeOnAttachStateChangeListener(this)
        if (DralaniaAccess.cardState.value == CardState.Loading || DralaniaAccess.cardState.value is CardState.Registered) {
            val cardContainer: MaterialCardView = hostView.findViewById(ViewIds.cardContainer)
            accessCardView.startIssueNowAnimation(cardContainer)
        }
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
