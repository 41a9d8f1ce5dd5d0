/*
 * Points a navigation action at destination 40 and passes 40 as the popUpTo helper's first
 * argument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as applyNavOptions

internal object CreateSwpGraphAction46_1 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 40
        action.applyNavOptions(40)
    }
}
