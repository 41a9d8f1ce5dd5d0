/*
 * Declares a navigation argument of NavType.StringType when used as an argument-builder lambda; it
 * sets no default value and no nullability.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object SwpGraphArgument10_1 : (NavArgumentBuilder) -> Unit {
    private fun buildArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }

    override operator fun invoke(argument: NavArgumentBuilder) {
        buildArgument(argument)
    }
}
