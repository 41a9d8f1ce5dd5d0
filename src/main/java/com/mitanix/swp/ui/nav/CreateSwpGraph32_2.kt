/*
 * Declares a Boolean navigation argument with default false; because a default is set, callers
 * need not supply it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object CreateSwpGraph32_2 : (NavArgumentBuilder) -> Unit {

    override operator fun invoke(builder: NavArgumentBuilder): Unit = builder.configureArgument()

    private fun NavArgumentBuilder.configureArgument() {
        type = NavType.BoolType
        defaultValue = false
    }
}
