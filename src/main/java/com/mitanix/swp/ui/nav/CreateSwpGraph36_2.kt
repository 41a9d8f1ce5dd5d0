/*
 * Action builder block that sets destination 26, then calls popUpTo with 28 on the same builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraph36_2 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = 26
        popUpTo(28)
    }
}
