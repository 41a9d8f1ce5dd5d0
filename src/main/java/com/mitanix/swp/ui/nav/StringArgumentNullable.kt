/*
 * Declares a string navigation argument that accepts null, unlike StringArgumentOnly, which sets
 * only the type.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal data object StringArgumentNullable : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) = p1.invoke()
}

private fun NavArgumentBuilder.invoke() {
    type = NavType.StringType
    nullable = true
}
