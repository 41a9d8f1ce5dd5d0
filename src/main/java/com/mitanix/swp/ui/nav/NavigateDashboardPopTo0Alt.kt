/*
 * Sends a navigation action to the dashboard destination and calls the package's popUpTo helper
 * without arguments, as the non-Alt variant does.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateDashboardPopTo0Alt : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = R.id.navDashboard
        action.navigatePopUpTo()
    }
}
