/*
 * Points a navigation action at destination 5, then applies the popUpTo helper with its default
 * arguments.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as applyNavOptions

internal object CreateSwpGraphAction51_11 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 5
        action.applyNavOptions()
    }
}
