/*
 * Sets destination 22 on the given action builder, then calls popUpTo with 21 on the same builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraph29_1 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = 22
        popUpTo(21)
    }
}
