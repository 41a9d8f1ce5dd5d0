/*
 * Sets the action's destination to R.id.navEvent, taken from the generated resource class, when
 * used as an action-builder lambda.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R

internal object SwpGraphAction1_1_9 : (NavActionBuilder) -> Unit {
    private fun buildAction(action: NavActionBuilder) {
        action.destinationId = R.id.navEvent
    }

    override operator fun invoke(action: NavActionBuilder) {
        buildAction(action)
    }
}
