/*
 * Callback that marks the card view's gate operation as loading.
 */
package com.mitanix.component_access.ui.view

class OpeningSliderAction(private val view: AccessCardView) : () -> Unit {
    override fun invoke() {
        view.isGateOperationIsLoading = true
    }
}
