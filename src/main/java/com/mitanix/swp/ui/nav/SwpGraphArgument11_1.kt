/*
 * Declares a Long navigation argument with default 0L, so the argument is optional and reads as 0
 * when a caller omits it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object SwpGraphArgument11_1 : (NavArgumentBuilder) -> Unit {
    private fun buildArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.LongType
        argument.defaultValue = 0L
    }

    override operator fun invoke(argument: NavArgumentBuilder) {
        buildArgument(argument)
    }
}
