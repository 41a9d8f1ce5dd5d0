/*
 * Argument builder block declaring a string-array argument that accepts null; invoke runs
 * configureArgument on the given builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object CreateSwpGraph36_1 : (NavArgumentBuilder) -> Unit {

    override operator fun invoke(builder: NavArgumentBuilder): Unit = builder.configureArgument()

    private fun NavArgumentBuilder.configureArgument() {
        type = NavType.StringArrayType
        nullable = true
    }
}
