/*
 * Configures a Boolean navigation argument with a true default, making the same two assignments as
 * the non-Alt variant.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object DefineBoolArgDefaultTrueAlt : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        argument.defaultValue = true
    }
}
