/*
 * Sets the action's destination id to 5, then calls this package's popUpTo extension, imported as
 * addPopUpTo, with 4.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as addPopUpTo

internal object SwpGraphAction15_1 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = 5
        action.addPopUpTo(4)
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
