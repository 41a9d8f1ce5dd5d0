/*
 * Extension that simply forwards to the card view's finishIssuingAnimation.
 */
package com.mitanix.component_access.ui.view

fun AccessCardView.completeIssuingAnimation() {
    finishIssuingAnimation()
}
