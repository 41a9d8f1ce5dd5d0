/*
 * Configures a navigation action to target numeric destination id 33; TargetAction33 sets the same
 * id.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal data object Action33 : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = action(p1)}

private fun action(action: NavActionBuilder) {
    action.destinationId = 33
}
