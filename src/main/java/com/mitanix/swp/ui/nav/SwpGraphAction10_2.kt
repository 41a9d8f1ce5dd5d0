/*
 * Sets the action's destination id to 33 when used as an action-builder lambda; the singleton
 * holds no state.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object SwpGraphAction10_2 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = 33
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
