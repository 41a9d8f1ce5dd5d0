/*
 * Sets the action's destination id to 32 when used as an action-builder lambda; the singleton
 * holds no state.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object SwpGraphAction1_1_8 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = 32
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
