/*
 * Configures a Navigation argument as an integer with a default, usable wherever a
 * NavArgumentBuilder lambda is expected.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// Integer argument for the list destination, -1 when absent.
object IntArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argumentBuilder: NavArgumentBuilder) = defineArgument(argumentBuilder)

    fun defineArgument(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.IntType
        // IntType cannot be nullable, so a default stands in for a missing value.
        argumentBuilder.defaultValue = -1
    }
}
