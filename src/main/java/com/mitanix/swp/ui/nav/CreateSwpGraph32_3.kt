/*
 * Targets destination 5, then calls popUpTo with no arguments on the same action builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraph32_3 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = 5
        popUpTo()
    }
}
