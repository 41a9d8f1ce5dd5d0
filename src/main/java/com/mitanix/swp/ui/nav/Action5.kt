/*
 * Provides a function object that points any given navigation action at destination id 5.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal data object Action5 : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = action(p1)}

private fun action(action: NavActionBuilder) {
    action.destinationId = 5
}
