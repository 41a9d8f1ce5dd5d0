/*
 * Sets the action's destination to R.id.navMenu, taken from the generated resource class of
 * eu.dralania.swp.aota1185.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R

internal object SwpGraphAction12_1_2 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = R.id.navMenu
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
