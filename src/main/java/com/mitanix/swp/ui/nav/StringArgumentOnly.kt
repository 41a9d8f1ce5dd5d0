/*
 * Declares a string navigation argument by setting only its type, leaving nullability and default
 * untouched.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal data object StringArgumentOnly : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) = p1.invoke()
}

private fun NavArgumentBuilder.invoke() {
    type = NavType.StringType
}
