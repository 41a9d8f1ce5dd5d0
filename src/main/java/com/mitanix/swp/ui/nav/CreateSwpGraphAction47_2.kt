package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraphAction47_2 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 44
        // Passes 42 here, a different value from the destination 44.
        applyNavOptions(action, 42)
    }
}
