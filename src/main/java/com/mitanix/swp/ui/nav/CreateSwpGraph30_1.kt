/*
 * Action builder block that points the action at R.id.navDashboard, then calls popUpTo with no
 * arguments on the same builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R

internal object CreateSwpGraph30_1 : (NavActionBuilder) -> Unit {

    override operator fun invoke(builder: NavActionBuilder): Unit = builder.configureAction()

    private fun NavActionBuilder.configureAction() {
        destinationId = R.id.navDashboard
        popUpTo()
    }
}
