package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraphAction38_1 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 27
        // Passes inclusive = false, unlike the default call in the other actions.
        applyNavOptions(action, inclusive = false)
    }
}
