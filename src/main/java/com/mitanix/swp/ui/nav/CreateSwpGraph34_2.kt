/*
 * Action builder block that sets destination 27, then calls popUpTo with 26 on the same builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraph34_2 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = 27
        popUpTo(26)
    }
}
