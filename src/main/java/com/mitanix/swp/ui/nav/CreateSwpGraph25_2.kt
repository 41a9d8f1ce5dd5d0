/*
 * Reusable action builder block: invoking it on a NavActionBuilder sets only the destination, to
 * R.id.navMenu.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R

internal object CreateSwpGraph25_2 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = R.id.navMenu
    }
}
