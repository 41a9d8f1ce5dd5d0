/*
 * Points a navigation action at the dashboard destination's resource id, then calls the popUpTo
 * helper with no arguments.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as setNavigationOptions
import eu.dralania.swp.aota1185.R.id as ResourceIds

/**
 * Invoking the object delegates to the private function, so it can be passed wherever a
 * NavActionBuilder lambda is expected.
 */
internal data object DashboardAction : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = navigateToDashboard(p1)}

private fun navigateToDashboard(action: NavActionBuilder) {
    action.destinationId = ResourceIds.navDashboard
    // both navigation options keep their defaults
    action.setNavigationOptions()
}
