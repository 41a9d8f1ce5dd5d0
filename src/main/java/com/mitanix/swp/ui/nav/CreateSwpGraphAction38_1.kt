/*
 * Points a navigation action at destination 27, then calls the popUpTo helper with inclusive set
 * to false.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as applyNavOptions

internal object CreateSwpGraphAction38_1 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 27
        action.applyNavOptions(inclusive = false)
    }
}
