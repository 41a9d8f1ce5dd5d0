/*
 * Points a navigation action at destination 44 and passes 42 as the popUpTo helper's first
 * argument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as applyNavOptions

internal object CreateSwpGraphAction47_2 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 44
        action.applyNavOptions(42)
    }
}
