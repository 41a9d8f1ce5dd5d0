/*
 * Configures a navigation argument as a Boolean that falls back to false when the caller leaves it
 * out.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object DefineBoolArgDefaultFalse : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.defaultValue = false
        argument.type = NavType.BoolType
    }
}
