/*
 * Sets the action's destination id to 54 when used as an action-builder lambda; the singleton
 * holds no state.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object SwpGraphAction1_1_7 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = 54
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
