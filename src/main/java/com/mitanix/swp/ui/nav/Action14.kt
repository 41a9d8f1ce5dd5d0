package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Action block whose target is a raw integer rather than a resource id.
 */
internal data object Action14 : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = action(p1)}

private fun action(action: NavActionBuilder) {
    // destination given by its plain numeric id
    action.destinationId = 14
}
