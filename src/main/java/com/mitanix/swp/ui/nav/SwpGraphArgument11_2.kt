/*
 * Declares a String navigation argument marked nullable, so null is accepted as its value; no
 * default value is set here.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object SwpGraphArgument11_2 : (NavArgumentBuilder) -> Unit {
    private fun buildArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.nullable = true
    }

    override operator fun invoke(argument: NavArgumentBuilder) {
        buildArgument(argument)
    }
}
