/*
 * Configures a Navigation argument as a string, usable wherever a NavArgumentBuilder lambda is
 * expected.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// Optional string argument for the list destination.
object StringArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argumentBuilder: NavArgumentBuilder) = defineArgument(argumentBuilder)

    fun defineArgument(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.StringType
        // Nullable lets the route carry null here; unlike the integer argument, no default is set.
        argumentBuilder.nullable = true
    }
}
