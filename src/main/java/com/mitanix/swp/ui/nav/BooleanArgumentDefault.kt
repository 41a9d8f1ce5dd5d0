/*
 * Declares a navigation argument of boolean type that defaults to false when the caller omits it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal data object BooleanArgumentDefault : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) = p1.invoke()
}

private fun NavArgumentBuilder.invoke() {
    type = NavType.BoolType
    defaultValue = false
}
