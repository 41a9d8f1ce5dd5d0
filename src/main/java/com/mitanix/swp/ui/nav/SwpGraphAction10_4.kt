/*
 * Sends the action to R.id.navForum, then calls this package's popUpTo extension (imported as
 * addPopUpTo) with 32; invoke only delegates to buildAction.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R
import com.mitanix.swp.ui.nav.popUpTo as addPopUpTo

internal object SwpGraphAction10_4 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = R.id.navForum
        action.addPopUpTo(32)
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
