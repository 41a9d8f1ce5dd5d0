/*
 * Points a navigation action at numeric destination id 33, the same id that Action33 sets.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal data object TargetAction33 : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = action(p1)}

private fun action(action: NavActionBuilder) {
    action.destinationId = 33
}
