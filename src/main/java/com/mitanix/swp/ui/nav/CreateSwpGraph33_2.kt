/*
 * Sets destination id 5 and, unlike the other block that targets 5, makes no popUpTo call.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

internal object CreateSwpGraph33_2 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = 5
    }
}
