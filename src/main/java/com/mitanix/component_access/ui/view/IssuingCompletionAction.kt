/*
 * Callback that finishes the card view's issuing animation when the SDK card state is one of three
 * states, and otherwise does nothing.
 */
package com.mitanix.component_access.ui.view

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState

class IssuingCompletionAction(private val view: AccessCardView) :
    () -> Unit {
    override fun invoke() {
        val cardState = DralaniaAccess.cardState

        // Loading is compared by equality, while Registered and Scanned are matched by type.
        val isCompletedState = (cardState.value == CardState.Loading ||
                cardState.value is CardState.Registered ||
                cardState.value is CardState.Scanned)

        if (isCompletedState) {
            view.finishIssuingAnimation()
        }
    }
}
