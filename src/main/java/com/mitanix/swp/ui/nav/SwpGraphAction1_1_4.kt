/*
 * Sets the action's destination id to 5 and calls the popUpTo extension with no argument, so its
 * default parameter applies.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as addPopUpTo

internal object SwpGraphAction1_1_4 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = 5
        action.addPopUpTo()
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
