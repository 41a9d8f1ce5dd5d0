/*
 * Argument builder block, usable as a (NavArgumentBuilder) -> Unit, that declares a string
 * argument with no default and no nullable flag set.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object CreateSwpGraph31_1 : (NavArgumentBuilder) -> Unit {

    override operator fun invoke(builder: NavArgumentBuilder): Unit = builder.configureArgument()

    private fun NavArgumentBuilder.configureArgument() {
      type = NavType.StringType
    }
}
