/*
 * Callback for the issue-now animation set that, while the card is loading or registered, hides
 * the main button, steps through three loading texts and animates the card containers. The text
 * chain runs two 2000 ms delays one after the other, so the last text appears about 4 seconds
 * after the first.
 */
package com.mitanix.component_access.ui.view

import android.animation.AnimatorSet
import android.view.View
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState
import extensions.hide
import resources.LoadingTextIds
import resources.ViewIds

internal class IssueNowAnimationAction(private val animatorSet: AnimatorSet, private val accessCardView: AccessCardView) : () -> Unit {
    override fun invoke() {
        // Clears the set's listeners before anything else, so none of them fires after this point.
        animatorSet.removeAllListeners()

        if (DralaniaAccess.cardState.value == CardState.Loading || DralaniaAccess.cardState.value is CardState.Registered) {
            val mainButton = accessCardView.findViewById<View>(ViewIds.mainButton)
            mainButton.hide()
            accessCardView.showLoadingText(LoadingTextIds.initialStep)
            // Steps through the loading texts, then starts issuing if the card is still in progress
            accessCardView.setLoadingTextWithDelay(LoadingTextIds.middleStep, 2000) {
                accessCardView.setLoadingTextWithDelay(LoadingTextIds.lastStep, 2000) {
                    // The state is checked again after the delays, since it may have changed while
                    // waiting; here Scanned also allows issuing.
                    if (DralaniaAccess.cardState.value == CardState.Loading || DralaniaAccess.cardState.value is CardState.Registered || DralaniaAccess.cardState.value is CardState.Scanned) {
                        accessCardView.startIssuingAnimation()
                    }
                }
            }

            val animatedContainer = accessCardView.findViewById<View>(ViewIds.cardContainer)
            val staticContainer = accessCardView.findViewById<View>(ViewIds.staticContainer)
            // Runs right away, alongside the text delays, not after them.
            accessCardView.animateCardViews(animatedContainer, staticContainer)
        }
    }
}
